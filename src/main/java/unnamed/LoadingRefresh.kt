/*
 * A single shared BaseRefreshHeader instance, constructed with the argument true.
 */
package unnamed

object LoadingRefresh : BaseRefreshHeader(true)
