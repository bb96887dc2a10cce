/*
 * open only forwards to route, so overriding route changes both entry points.
 */
package unnamed

import android.content.Context

/** Routes a url or valletia:// schema (a push message's) to the page it names. */
interface UrlRouter {
    fun route(context: Context, url: String)

    /** Opens a link a chat card carries. */
    fun open(context: Context, url: String) = route(context, url)
}
