/*
 * Subclasses that override onCreate must call super, or AppHolder stays unset and the initializers
 * never run.
 */
package unnamed

import android.app.Application

/**
 * The app's Application: holds itself in AppHolder, then runs the initializers.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the initializers run, so their code can read AppHolder.
        AppHolder.instance.application = this
        AppInitScheduler().onApplicationCreate(this)
    }
}
