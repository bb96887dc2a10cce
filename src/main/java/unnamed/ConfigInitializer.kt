package unnamed

import android.app.Application

/**
 * The remote configuration at start: the remote settings (Ultron) and the check for a new version of
 * the app, once the app has started (off the main thread); the update dialog waits until an activity
 * is in the foreground.
 */
class ConfigInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        UltronManager.init(Logger2 { _, tag, message -> Logger.info(tag) { message } })
    }

    override fun onAppStarted(application: Application) {
        UltronManager.loadSettings()
        AppUpdateHandler.checkUpdate()
    }
}
