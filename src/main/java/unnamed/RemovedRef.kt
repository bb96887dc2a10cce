@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Wrapper marking [ref] as removed; shows the underlying [ref] on toString.
 */
class RemovedRef(@JvmField val ref: LockFreeLinkedListNode) {
    /**
     * The prefix sets removed entries apart from live ones in string output.
     */
    override fun toString(): String = "Removed[$ref]"
}
