/*
 * Singleton RefreshResult reporting a normal successful refresh.
 */
package unnamed

object NormalRefreshSuccess : RefreshResult("NormalRefreshSuccess")
