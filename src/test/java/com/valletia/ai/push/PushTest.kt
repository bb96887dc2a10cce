/*
 * Checks the push agent against login and notification clicks. After logIn, the agent's "uid"
 * alias must come to match AppHolder's userId. A message with after_open set to go_custom and a
 * url extra is then handed to the click handler with the home page as context. The handler must
 * start RouteActivity, carrying that url unchanged as its schema extra.
 */
package com.valletia.ai.push

import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.account.waitUntil
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.router.impl.route.RouteActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppHolder

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aliasFollowsTheLoginAndAClickRoutesItsUrl() {
        val agent = PushAgent.getInstance(AppHolder.instance.context)
        logIn(backend, "13800000021")
        // The alias is polled, since it may be set only after logIn returns.
        waitUntil("alias set") { agent.aliases["uid"] == AppHolder.instance.userId }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val schema = "valletia://web?url=http%3A%2F%2F127.0.0.1%2Fnews.html&title=News"
        val message = JSONObject().put("msg_id", "m1").put("body", JSONObject().put("after_open", "go_custom"))
            .put("extra", JSONObject().put("url", schema))
        // The handler starts the route page and does not open the link itself. The percent-encoded
        // url is passed on as it is.
        agent.notificationClickHandler.handleMessage(home, UMessage(message))

        val routed = shadowOf(home).nextStartedActivity
        assertEquals(RouteActivity::class.java.name, routed.component!!.className)
        assertEquals(schema, routed.getStringExtra(RouteActivity.SCHEMA_EXTRA_KEY))
    }
}
