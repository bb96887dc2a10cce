/*
 * App-level lifecycle hooks that are disabled by default, with create and start callbacks that do
 * nothing unless overridden.
 */
package unnamed

import android.app.Application

interface AppLifecycleCallbacks {
    val isEnabled: Boolean
        get() = false

    fun onAppCreated(application: Application) {}
    fun onAppStarted(application: Application) {}
}
