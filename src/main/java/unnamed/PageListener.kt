/*
 * Callbacks for a page becoming visible again and for leaving it.
 */
package unnamed

/** Told when a page is shown again and when it is left, with how long it was shown (ms). */
interface PageListener {
    fun onPageResume()

    fun onPageLeave(stayDuration: Long)
}
