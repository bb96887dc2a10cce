/*
 * Covers what happens to a stored session when the server expires its tokens. At app start,
 * ModuleInitializer's user check gets a 401, renews the token and retries. The retry replaces a
 * locally altered user with the server's copy. When renewal is refused as well, a user check
 * returns null, and listeners hear of a TokenExpired logout while the token and user are cleared.
 */
package com.valletia.ai.account

import com.valletia.ai.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AccountApi
import unnamed.AccountListener
import unnamed.AccountService
import unnamed.LogoutReason
import unnamed.ModuleInitializer
import unnamed.ServiceLocator
import unnamed.UserInfo

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val backend = BackendRule()

    private val account get() = ServiceLocator.get(AccountService::class.java)

    @Test
    fun startChecksTheStoredSessionAndRenewsAnExpiredToken() {
        logIn(backend, "13900000001")
        val stale = account.getUserInfo()!!
        // Stores a local copy with a changed name. Seeing the original name again later proves the
        // check ran and wrote the server's user back.
        account.setUserInfo(stale.copy(name = "stale"))
        val oldToken = account.getSession().token
        // From here on, the server refuses every token it issued so far.
        backend.server.expireTokens()

        // The app's start work: the check gets a 401, the token is renewed and the check retried.
        ModuleInitializer().onAppCreated(RuntimeEnvironment.getApplication())
        waitUntil("user checked") { account.getUserInfo()?.name == stale.name }
        assertTrue(account.isLoggedIn())
        // A new token shows that the renewal took place, not just the retry.
        assertNotEquals(oldToken, account.getSession().token)
        assertEquals(stale.phone, AccountApi.checkUser()?.phone)
    }

    @Test
    fun aRefusedRenewalLogsOut() {
        val refreshTtl = backend.server.refreshTtlMs
        // A refresh lifetime of 0 makes the refresh token issued at this login unusable at once.
        // The old value is restored in finally, so the server's later logins and renewals use it
        // again even if logIn fails.
        backend.server.refreshTtlMs = 0
        try {
            logIn(backend, "13900000002")
        } finally {
            backend.server.refreshTtlMs = refreshTtl
        }
        var reason: LogoutReason? = null
        // Registered before the tokens expire, so the logout cannot be missed.
        account.addListener(object : AccountListener {
            override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
                reason = logoutFrom
            }
        })
        backend.server.expireTokens()

        // The check is made directly. Its null reply, followed by the listener's reason, shows
        // that the failed renewal ended the session instead of being retried.
        assertNull(AccountApi.checkUser())
        waitUntil("listeners told") { reason != null }
        assertEquals(LogoutReason.TokenExpired, reason)
        assertFalse(account.isLoggedIn())
        assertNull(account.getSession().token)
        assertNull(account.getUserInfo())
    }
}
