package unnamed

import android.app.Application
import android.content.Context

/**
 * Holds the running Application for code that has no Context of its own. Set by [BaseApplication]
 * before anything else runs.
 */
class AppHolder private constructor() {

    lateinit var application: Application

    val app: Application
        get() = application

    val context: Context
        get() = application

    companion object {
        @JvmStatic
        val instance = AppHolder()
    }
}
