package com.valletia.ai

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BaseResp
import unnamed.NetworkManager
import unnamed.jsonObjectOf

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun requestsReachTheBackendAndItsEnvelopeIsParsed() {
        val update = NetworkManager.getJson<BaseResp<JsonObject>>("/public/app/update_info")!!
        assertTrue(update.isSuccess)
        assertEquals(backend.server.versionInfo["versionName"], update.dataValue!!["versionName"].asString)

        // A refusal (HTTP 200, non-zero code) and an HTTP error (401, no token) both come back as the
        // envelope's error.
        val refused = NetworkManager.postJson<BaseResp<Any>>("/v1/api/user/login/sms/send", data = jsonObjectOf("phone" to "12"))!!
        assertFalse(refused.isSuccess)
        // A refusal puts its code under error and its message behind getStatusMessage.
        assertEquals(1001, refused.error?.code)
        assertEquals("invalid phone number", refused.getStatusMessage())
        val unauthorized = NetworkManager.getJson<BaseResp<Any>>("/v1/api/user/info")!!
        // An HTTP failure shows up under status instead, and isSuccess is false for it as well.
        assertEquals(401, unauthorized.status?.code)
        assertFalse(unauthorized.isSuccess)
    }
}
