/*
 * Builds an Int StateFlow on SharedFlowImpl whose one-item replay slot holds the current value, so
 * the counter can be changed by a delta.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlinx.coroutines.channels.BufferOverflow

import kotlinx.coroutines.flow.StateFlow

import kotlinx.coroutines.flow.SharedFlowImpl

class CounterStateFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST),
    StateFlow<Int> {
    init {
        // Fills the replay slot that value reads, before any caller can.
        tryEmit(initialValue)
    }

    override val value: Int
        get() = synchronized(lock = this) {
            return lastReplayedLocked
        }

    /**
     * The read and the emit share one lock, so concurrent adds lose no update: from 5, tryAdd(3)
     * emits 8, then tryAdd(-8) emits 0.
     */
    fun tryAdd(delta: Int): Boolean = synchronized(lock = this) {
        return tryEmit(lastReplayedLocked + delta)
    }
}
