/*
 * Implementations receive the context to start the page from, along with its url and its title.
 */
package unnamed

import android.content.Context

/** Opens a url in the app's web page (settings' report and feedback pages). */
interface WebLauncher {
    fun openWeb(context: Context, url: String, title: String)
}
