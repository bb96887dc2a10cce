/*
 * Every test gets the same lazily started server, and the base-URL system property is set once,
 * when that server first starts. start lets the application reach the server before any rule runs;
 * the rule itself only prints the address.
 */
package com.valletia.ai

import org.junit.rules.ExternalResource
import stubs.backend.BackendServer
import unnamed.NetworkConfig

/**
 * Test helper: the backend stand-in (stubs/backend) on a free loopback port, one per test JVM (per
 * Robolectric sandbox), with the app's base URL (NetworkConfig.BASE_URL_PROPERTY) pointed at it. It is
 * started before the app (unnamed.TestBaseApplication), as NetworkManager fixes its base URL on first
 * use; tests take the rule to reach it:
 *
 *     @get:Rule val backend = BackendRule()      // backend.server.smsCode(phone), expireTokens(), ...
 */
class BackendRule : ExternalResource() {
    val server: BackendServer get() = shared

    override fun before() {
        println("backend stand-in at ${server.url}")
    }

    companion object {
        fun start(): BackendServer = shared

        /**
         * lazy makes the start and the property write happen once per class loader. The base URL
         * is the server's url with a slash appended.
         */
        private val shared: BackendServer by lazy {
            BackendServer().apply {
                start()
                System.setProperty(NetworkConfig.BASE_URL_PROPERTY, "$url/")
            }
        }
    }
}
