/*
 * Robolectric tests that open the in-app web page the way the app does and then drive its WebView
 * through Robolectric's shadow. Each test goes through openPage: it builds HomeActivity, asks the
 * WebLauncher from ServiceLocator to open a URL, and builds WebActivity from the intent the home
 * activity started. The tests then call the page fragment's WebChromeClient and WebViewClient
 * directly and idle the main looper after each step, so that posted work has run before the
 * assertions check load settings, back handling, popup windows, unknown link schemes and the file
 * chooser.
 */
package com.valletia.ai.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.web.impl.ui.WebActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceLocator
import unnamed.WebLauncher
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /** The home page it starts from loads its categories from the backend stand-in. */
    @get:org.junit.Rule
    val backend = com.valletia.ai.BackendRule()


    /**
     * Runs the tasks that are due on the main looper, so work the activity posted (back handling,
     * chooser results) takes effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The intent is taken from the home activity's shadow, so the test expects openWeb to start an
     * activity rather than show the page itself; setup() takes WebActivity through create, start
     * and resume before the looper is idled.
     */
    private fun openPage(url: String): WebActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ServiceLocator.get(WebLauncher::class.java).openWeb(home, url, "Help")
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun pageOpensWithScriptsAndBackWalksHistoryFirst() {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default;
        // binding only to loopback keeps the server local to the test.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets the same small page, whose link leads to /2.html.
        server.createContext("/") { ex ->
            val body = "<html><body><a href='/2.html'>next</a></body></html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/1.html"
            val activity = openPage(url)
            val page = activity.fragment!!
            val webView = page.binding.webView
            // The page's address must reach the WebView through loadUrl unchanged, port included.
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
            assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
            assertEquals("Help", page.binding.toolbar.title)

            // the shadow WebView fetches nothing: the page and the link followed from it enter its history
            shadowOf(webView).pushEntryToHistory(url)
            shadowOf(webView).pushEntryToHistory("http://127.0.0.1:${server.address.port}/2.html")
            // With two history entries, the test expects the first back press to go back in the
            // WebView once and leave the activity open.
            activity.onBackPressed(); idle()
            assertEquals(1, shadowOf(webView).goBackInvocations)
            assertFalse(activity.isFinishing)

            Thread.sleep(600); idle() // presses within 500 ms count once (the delay runs on real time)
            activity.onBackPressed(); idle()
            assertTrue(activity.isFinishing)
        } finally {
            // stop(0) closes at once without waiting for open exchanges; it sits in finally so
            // that a failed assertion does not leave the port bound.
            server.stop(0)
        }
    }

    @Test
    fun eachPopupGetsItsOwnWebViewAndALinkNoAppOpensIsLeft() {
        val activity = openPage("http://127.0.0.1/popups.html")
        val webView = activity.fragment!!.binding.webView
        // Imitates the WebView asking for a new window: the transport travels in a Message for the
        // main looper, and the test expects onCreateWindow to return true and to put the popup's
        // WebView into the transport.
        fun popup(): WebView {
            val transport = webView.WebViewTransport()
            val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
            assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
            return transport.webView
        }
        val first = popup()
        // WebView refuses a popup target that was used before.
        assertNotSame(first, popup())

        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the nosuchapp scheme below has no handler.
        shadowOf(activity.application).checkActivities(true)
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("nosuchapp://open")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // This uses the first popup's own client, so popups are expected to get a WebViewClient
        // too; the call must return true and must not throw.
        assertTrue(shadowOf(first).webViewClient.shouldOverrideUrlLoading(first, link))
    }

    @Test
    fun fileChooserHandsBackThePickAndNullOnCancel() {
        val activity = openPage("http://127.0.0.1/form.html")
        val webView = activity.fragment!!.binding.webView
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(".pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // The callback values are recorded in order; a null entry stands for a cancelled pick.
        val results = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { results.add(it) }
        val picked = Uri.parse("content://files/a.pdf")

        // Returning true commits the client to invoking the callback later.
        assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, callback, params))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Only ".pdf" was given as the accept type, so the chooser intent is expected to carry the
        // MIME type application/pdf.
        assertEquals("application/pdf", chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        // Delivers the chooser's result as if the picked file came back as the intent's data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()

        // The same callback is reused for the second round, which is cancelled with no data.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, callback, params)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()

        // One callback per chooser: the picked URI first, then null for the cancel.
        assertEquals(2, results.size)
        assertArrayEquals(arrayOf(picked), results[0])
        assertNull(results[1])
    }
}
