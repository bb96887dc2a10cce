/*
 * Takes the context, url and title in the same order as WebLauncher.openWeb.
 */
package unnamed

import android.content.Context

/** Opens a url in the app's web page (the router's valletia://web). */
interface WebRouter {
    fun openWebPage(context: Context, url: String, title: String)
}
