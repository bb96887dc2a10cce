/*
 * Reaches the hidden ActivityThread by reflection, because the SDK exposes no public call for it.
 */
package unnamed

/** The process's android.app.ActivityThread, read through its static currentActivityThread(). */
object ActivityThreadSource {
    fun get(): Any? =
        Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null)
}
