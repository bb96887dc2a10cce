package unnamed

import android.app.Application

/**
 * Starts the app's background components: push registration (Umeng), once the services exist.
 */
class ComponentInitializer : AppLifecycleCallbacks {
    override fun onAppCreated(application: Application) {
        PushInitHelper().start(application)
    }
}
