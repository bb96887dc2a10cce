/*
 * Registers callbacks against a LifecycleOwner: LiveData observers bound to the owner, and
 * one-shot or repeating actions for a chosen lifecycle event. Every when* helper funnels into
 * addStateObserver, which attaches a LifecycleStateObserver; the Once forms pass removeAfter true
 * so the observer detaches after its first match, while the others keep firing on every
 * occurrence.
 */
package com.valletia.ai.common.util

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

inline fun <X, T : LiveData<X>> LifecycleOwner.observeNullable(
    liveData: T,
    noinline block: (X) -> Unit
) {
    // Nulls reach the block unchanged; observe below is the variant that skips them.
    liveData.observe(this) {
        block(it)
    }
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenCreatedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_CREATE, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenDestroyedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_DESTROY, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenPausedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_PAUSE, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenResumedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_RESUME, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenStartedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_START, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenStoppedOnce(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_STOP, true, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenCreated(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_CREATE, false, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenDestroyed(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_DESTROY, false, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenPaused(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_PAUSE, false, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenResumed(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_RESUME, false, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenStarted(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_START, false, action)
}

@SuppressLint("RestrictedApi")
inline fun LifecycleOwner.whenStopped(noinline action: () -> Unit) {
    addStateObserver(Lifecycle.Event.ON_STOP, false, action)
}

/* The forms that take the owner as an argument (PageEventContext). */

@JvmName("whenResumedOf")
fun whenResumed(owner: LifecycleOwner, action: () -> Unit) = owner.whenResumed(action)

/**
 * The JvmName avoids a JVM signature clash with the extension of the same name, which compiles to
 * the same parameters.
 */
@JvmName("whenPausedOf")
fun whenPaused(owner: LifecycleOwner, action: () -> Unit) = owner.whenPaused(action)

inline fun LifecycleOwner.addStateObserver(event: Lifecycle.Event, removeAfter: Boolean, noinline action: () -> Unit) {
    // The standard lifecycle brings a newly added observer up to the current state by sending
    // ON_CREATE, ON_START and ON_RESUME as needed, so on a resumed owner a start or resume action
    // runs during this call; pause, stop and destroy are never replayed.
    lifecycle.addObserver(LifecycleStateObserver(event, action, removeAfter, this))
}

inline fun <X, T : LiveData<X>> LifecycleOwner.observe(
    liveData: T,
    noinline block: (X) -> Unit
) {
    liveData.observe(this) {
        // Null values are dropped here, unlike observeNullable.
        if (it != null) {
            block(it)
        }
    }
}
