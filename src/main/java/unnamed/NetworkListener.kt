/*
 * A pair of callbacks for connectivity changes: one for gaining the network and one for losing it.
 */
package unnamed

/** Told by NetStateChangeReceiver when the network comes or goes. */
interface NetworkListener {
    fun onAvailable()

    fun onLost()
}
