package com.valletia.ai.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.Stack
import java.util.concurrent.ConcurrentLinkedQueue
import unnamed.Logger
import unnamed.SimpleActivityLifecycleCallbacks

object AppFrontBackHelper {
    private const val TAG = "AFBH"

    private var activityStack = Stack<WeakReference<Activity>>()
    private var resumedActivity = WeakReference<Activity>(null)
    private val callbacks = LifecycleCallbacks()
    var lastForegroundTime = -1L
    private var listeners = ConcurrentLinkedQueue<AppStatusListener>()

    interface AppStatusListener {
        fun onForeground(activity: Activity) {

        }

        fun onBackground(activity: Activity) {

        }
    }

    private fun findActivityReference(activity: Activity): WeakReference<Activity>? {
        // Entries whose activity has been collected return null from get() and so never match.
        return activityStack.firstOrNull { activityRef ->
            activityRef.get() == activity
        }
    }

    /**
     * Callers get the live stack itself, so changes made by the callbacks show through it.
     */
    fun getActivityStack(): Stack<WeakReference<Activity>> {
        return activityStack
    }

    fun getResumedActivity(): Activity? {
        return resumedActivity.get()
    }

    /** The activity the user sees: the resumed one, else the top of the stack. */
    val currentActivity: Activity?
        get() = resumedActivity.get() ?: activityStack.lastOrNull()?.get()

    /**
     * Get the previous activity instance of the current activity.
     * @return It will be null if no more activity instances.
     */
    fun getPreviousActivity(): Activity? {
        val iterator = activityStack.listIterator(activityStack.size)
        // This stays -1 when no entry matches, so getOrNull(-2) gives null.
        var index = -1
        while (iterator.hasPrevious()) {
            val activityRef = iterator.previous()
            if (activityRef.get() == getResumedActivity()) {
                // After previous() returns the match, nextIndex() is that entry's own index. For
                // example, with three entries and the match on top, index is 2 and entry 1 is
                // returned.
                index = iterator.nextIndex()
                break
            }
        }
        // The entry just below the resumed activity in the stack, if any.
        return activityStack.getOrNull(index - 1)?.get()
    }

    /**
     * Get the previous activity instance of the receiver activity.
     * @return It will be null if no more activity instances.
     */
    fun Activity?.previousActivity(): Activity? {
        val iterator = activityStack.listIterator(activityStack.size)
        var index = -1
        while (iterator.hasPrevious()) {
            val activityRef = iterator.previous()
            if (activityRef.get() == this) {
                index = iterator.nextIndex()
                break
            }
        }
        // The entry just below the receiver in the stack, if any.
        return activityStack.getOrNull(index - 1)?.get()
    }

    fun isInForeground(): Boolean {
        // This holds from the first onActivityStarted until the matching last onActivityStopped.
        return callbacks.startedCount > 0
    }

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun registerAppStatusListener(listener: AppStatusListener) {
        // Registering twice would give duplicate callbacks and a second lifecycle observer.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            if (listener is LifecycleOwner) {
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            unregisterAppStatusListener(listener)
                            // Once the owner is destroyed, the listener leaves the queue and this
                            // observer detaches itself.
                            listener.lifecycle.removeObserver(this)
                        }
                    }
                }
                listener.lifecycle.addObserver(observer)
            }
        }
    }

    fun unregisterCallbacks(application: Application) {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }

    fun unregisterAppStatusListener(listener: AppStatusListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Runs the runnable at once if the app is in foreground; otherwise keeps it to run
     * when an activity is next started, replacing any runnable kept before.
     */
    fun runWhenForeground(runnable: () -> Unit) {
        if (isInForeground()) {
            runnable()
        } else {
            callbacks.pendingAction = runnable
        }
    }

    private class LifecycleCallbacks : SimpleActivityLifecycleCallbacks {
        var startedCount = 0
        var pendingAction: (() -> Unit)? = null
        /** The last stop was of an activity recreated for a configuration change (a rotation). */
        var changingConfigurations = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.e(TAG) { "onCreated:$activity" }
            val activityReference = findActivityReference(activity)
            // One activity instance is never pushed twice.
            if (activityReference == null) {
                activityStack.push(WeakReference(activity))
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logger.e(TAG) { "onDestroyed:$activity" }
            val activityReference = findActivityReference(activity)
            if (activityReference != null) {
                activityStack.remove(activityReference)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.e(TAG) { "onResumed:$activity" }
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Only the change from 0 to 1 started activities counts as coming to the foreground.
            // Moving between two activities starts the new one before stopping the old, so the
            // count goes 1, 2, 1 and no listener is told.
            // Its restart after a recreation counts 0 to 1 again but is no change either.
            if (++startedCount == 1 && !changingConfigurations) {
                Logger.e(TAG) { "onFront:$activity" }
                lastForegroundTime = System.currentTimeMillis()
                listeners.forEach {
                    it.onForeground(activity)
                }
            }
            changingConfigurations = false
            // This runs on every activity start, not only the first, and is cleared afterwards so
            // a kept action runs at most once.
            pendingAction?.invoke()
            pendingAction = null
        }

        override fun onActivityStopped(activity: Activity) {
            Logger.e(TAG) { "onStopped:$activity" }
            changingConfigurations = activity.isChangingConfigurations
            if (--startedCount == 0 && !changingConfigurations) {
                Logger.e(TAG) { "onBack:$activity" }
                listeners.forEach {
                    it.onBackground(activity)
                }
            }
        }
    }
}
