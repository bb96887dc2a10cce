/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load the link itself; returning
 * true tells it the client has handled the link.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The in-app web page's client: web links load in the page, links of any other scheme (tel:,
 * mailto:, an app's own scheme) go to the app that handles them.
 */
open class BaseWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val scheme = request.url.scheme
        if (scheme == "http" || scheme == "https") return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        } catch (e: ActivityNotFoundException) {
            Logger.e("BaseWebViewClient") { "no app for ${request.url}" }
        }
        return true
    }
}
