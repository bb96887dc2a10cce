package unnamed

import android.app.Application

/**
 * The app's Application: holds itself in AppHolder, then runs the initializers.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppHolder.instance.application = this
        CoreInitializer().onAppCreated(this)
        EnvironmentInitializer().onAppCreated(this)
        ServiceInitializer().onAppCreated(this)
        ModuleInitializer().onAppCreated(this)
    }
}
