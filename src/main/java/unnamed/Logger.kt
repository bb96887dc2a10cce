/*
 * A thin wrapper over android.util.Log that takes message lambdas. e and error both write at error
 * level, info and log both write at info level, and debug writes at debug level.
 */
package unnamed

import android.util.Log

/**
 * The app's log: the message is built only when the line is written.
 */
object Logger {

    fun e(tag: String, message: () -> String) {
        Log.e(tag, message())
    }

    fun error(tag: String, message: () -> String) {
        Log.e(tag, message())
    }

    fun info(tag: String, message: () -> String) {
        Log.i(tag, message())
    }

    fun debug(tag: String, message: () -> String) {
        Log.d(tag, message())
    }

    fun log(tag: String, message: () -> String) {
        Log.i(tag, message())
    }
}
