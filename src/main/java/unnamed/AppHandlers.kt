/*
 * One lazily built Handler on the main Looper serves every accessor here, so actions posted
 * through it run on the main thread in the order they were posted.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The main thread's handler and helpers to run code on it.
 */
object AppHandlers {

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun mainHandler(): Handler = mainHandler

    fun handler(): Handler = mainHandler

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * Always posts, even from the main thread, so the action runs after the current message
     * finishes.
     */
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }
}
