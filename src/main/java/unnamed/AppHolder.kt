/*
 * A single instance is reached through AppHolder.instance. Its application must be set before
 * context, app or userId is read, or the lateinit read throws.
 */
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

    /** The logged-in user's id; empty when logged out. */
    val userId: String
        get() = ServiceLocator.get(AccountService::class.java).getUserInfo()?.userId.orEmpty()

    companion object {
        @JvmStatic
        val instance = AppHolder()
    }
}
