/*
 * Abstract RefreshHeader base that passes the fixed name "Refresh" to its superclass.
 */
package unnamed

abstract class BaseRefreshHeader(
    firstRefresh: Boolean
) : RefreshHeader("Refresh")
