/*
 * Supplies coroutines with a main dispatcher that runs work on the Android main looper through an
 * asynchronous Handler. The factory also reports a load priority and a hint text for tests.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.android.asHandler

import kotlinx.coroutines.android.HandlerContext

import kotlinx.coroutines.MainCoroutineDispatcher

import kotlinx.coroutines.internal.MainDispatcherFactory as DispatcherFactory

import kotlinx.coroutines.InternalCoroutinesApi

import android.os.Looper

// Creates the main dispatcher backed by the Android main looper
class MainDispatcherFactory : DispatcherFactory {
    /**
     * allFactories is ignored, and creation throws IllegalStateException when getMainLooper yields
     * null.
     */
    override fun createDispatcher(allFactories: List<DispatcherFactory>): MainCoroutineDispatcher =
        HandlerContext(Looper.getMainLooper()?.asHandler(async = true)
                       ?: throw IllegalStateException("The main looper is not available"))

    /**
     * Evaluates to 1073741823, a large priority value.
     */
    override val loadPriority: Int get() = Int.MAX_VALUE / 2

    override fun hintOnError(): String =
        "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
