/*
 * Lifecycle observer that runs an action whenever the lifecycle emits the chosen event and, when
 * removeAfter is set, unregisters itself from the owner's lifecycle right after that first run.
 */
package com.valletia.ai.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

public class LifecycleStateObserver(
    private val targetEvent: Lifecycle.Event,
    private val action: () -> Unit,
    private val removeAfter: Boolean,
    private val owner: LifecycleOwner
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == targetEvent) {
            action()
            if (removeAfter) {
                owner.lifecycle.removeObserver(this)
            }
        }
    }
}
