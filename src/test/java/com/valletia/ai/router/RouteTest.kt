/*
 * Checks how RouteActivity turns schema strings into started pages. route starts the route page
 * from a real HomeActivity, runs the looper, requires that the route page finishes itself, and
 * returns the intent it started, or null if it started none. Web schemas decode their url and
 * title into WebFragment arguments, and chat schemas put the id and a decoded pdf content uri into
 * chat_data_bundle. launchApp goes back home, a plain https link becomes ACTION_VIEW, and empty or
 * unknown schemas start nothing.
 */
package com.valletia.ai.router

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.router.impl.route.RouteActivity
import com.valletia.ai.business.web.impl.ui.WebActivity
import com.valletia.ai.business.web.impl.ui.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteTest {
    /** The home page it starts from loads its categories from the backend stand-in. */
    @get:org.junit.Rule
    val backend = com.valletia.ai.BackendRule()


    /** Routes [schema] as the app does and returns what the route page started. */
    private fun route(schema: String): Intent? {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // RouteActivity.start only records the intent on the home page's shadow, and that intent
        // is then built into the route page.
        RouteActivity.start(home, schema)
        val routePage = Robolectric.buildActivity(RouteActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The route page closes itself on every outcome, including the ones that start nothing.
        assertTrue(routePage.isFinishing)
        // Returns null when the route page started no activity.
        return shadowOf(routePage).nextStartedActivity
    }

    @Test
    fun schemasOpenTheirPages() {
        val web = route("valletia://web?url=http%3A%2F%2F127.0.0.1%3A8080%2Fa.html&title=About")!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        val args = web.getBundleExtra(WebFragment.ARGUMENTS_KEY)!!
        // The percent-encoded url in the query arrives decoded.
        assertEquals("http://127.0.0.1:8080/a.html", args.getString(WebFragment.URL_PARAM_KEY))
        assertEquals("About", args.getString(WebFragment.TITLE_PARAM_KEY))

        val chat = route("valletia://chat?id=11&pdf=content%3A%2F%2Ffiles%2Fa.pdf")!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        val chatData = chat.getBundleExtra("chat_data_bundle")!!
        assertEquals("11", chatData.getString("character_id"))
        // The pdf query value is decoded and parsed into a Uri that is stored as a parcelable.
        assertEquals(Uri.parse("content://files/a.pdf"), chatData.getParcelable("pdf_uri", Uri::class.java))

        assertEquals(HomeActivity::class.java.name, route("valletia://launchApp")!!.component!!.className)

        val link = route("https://share.example/p/1")!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://share.example/p/1", link.dataString)

        // An empty schema and an unknown host both start nothing, yet route has already checked
        // that the page still finished.
        assertNull(route(""))
        assertNull(route("valletia://nowhere?x=1"))
    }
}
