@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

import kotlinx.coroutines.internal.systemProp

import kotlinx.coroutines.internal.isMissing

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.DefaultExecutor

import kotlinx.coroutines.Delay

internal object MainDispatcherLoader {
    private val mainDelayEnabled = systemProp("kotlinx.coroutines.main.delay", false)

    /**
     * Resolved once, when the object is first used; later property changes are ignored.
     */
    val mainDispatcher: Delay = loadMainDispatcher()

    // Falls back to the default executor when main delays are disabled or the main dispatcher can't delay.
    private fun loadMainDispatcher(): Delay {
        if (!mainDelayEnabled) return DefaultExecutor
        val service = Dispatchers.Main
        return if (service.isMissing()) DefaultExecutor
        else service as? Delay ?: DefaultExecutor
    }
}
