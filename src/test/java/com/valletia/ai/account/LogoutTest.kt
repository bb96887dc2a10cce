/*
 * Checks the two ways of leaving an account through the login service's dialogs. Logging out needs
 * the server: with no active network the confirm click changes nothing. Once the network is back,
 * the session, token, user and stored flag are cleared, the dialog closes, and the server refuses
 * the old token. Logging off deletes the account, so the same number counts as a new user at its
 * next login. Each test logs in with its own number, so the tests share no account.
 */
package com.valletia.ai.account

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.tencent.mmkv.MMKV
import com.valletia.ai.BackendRule
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.user.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountApi
import unnamed.AccountService
import unnamed.LoginService
import unnamed.LogoffDialogFragment
import unnamed.LogoutDialogFragment
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter rather than a stored value, so the service is looked up again on each use.
     */
    private val loginService get() = ServiceLocator.get(LoginService::class.java)

    @Test
    fun logOutFromTheDialog() {
        logIn(backend, "13700000001")
        // Taken before logging out, so the server can be asked about this token afterwards.
        val token = ServiceLocator.get(AccountService::class.java).getSession().token
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var loggedOut = false
        loginService.showLogoutDialog(home.supportFragmentManager) { loggedOut = true }
        waitUntil("dialog") { home.supportFragmentManager.findFragmentByTag(LogoutDialogFragment.TAG) != null }
        val dialog = home.supportFragmentManager.findFragmentByTag(LogoutDialogFragment.TAG) as LogoutDialogFragment

        // Offline the server can't end the session: nothing is cleared and the dialog stays.
        val connectivity = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so that the same network info can be restored for the second attempt.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        dialog.requireView().findViewById<View>(R.id.logoutConfirm).performClick()
        // One idle pass lets the failed attempt settle before the state is checked.
        waitUntil { true }
        assertFalse(loggedOut)
        assertTrue(loginService.isLoggedIn())
        // The dialog stays added after a failed logout, so the confirm button can be clicked
        // again.
        assertTrue(dialog.isAdded)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        dialog.requireView().findViewById<View>(R.id.logoutConfirm).performClick()
        waitUntil("logged out") { loggedOut }
        assertFalse(loginService.isLoggedIn())
        assertNull(loginService.user)
        assertNull(ServiceLocator.get(AccountService::class.java).getSession().token)
        assertFalse(MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE).decodeBool("is_login"))
        // Closing can happen after the callback, so it gets its own wait.
        waitUntil("dialog closed") { !dialog.isAdded }
        // The server no longer knows the old token.
        assertNull(checkUserWith(token!!))
    }

    @Test
    fun logOffDeletesTheAccount() {
        logIn(backend, "13700000002")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var loggedOff = false
        loginService.showLogoffDialog(home.supportFragmentManager) { loggedOff = true }
        waitUntil("dialog") { home.supportFragmentManager.findFragmentByTag(LogoffDialogFragment.TAG) != null }
        val dialog = home.supportFragmentManager.findFragmentByTag(LogoffDialogFragment.TAG) as LogoffDialogFragment
        dialog.requireView().findViewById<View>(R.id.logoffConfirm).performClick()
        waitUntil("logged off") { loggedOff }
        assertFalse(loginService.isLoggedIn())

        // The same number now signs up as a new user.
        var isNewUser: Boolean? = null
        // The reply is ignored. The wait below checks instead that the server now holds a code for
        // the number.
        AccountApi.smsSend("13700000002") { _, _ -> }
        waitUntil("code") { backend.server.smsCode("13700000002") != null }
        AccountApi.loginBySmsCode("13700000002", code = backend.server.smsCode("13700000002")!!) { isNewUser = it?.dataValue?.isNewUser }
        waitUntil("login reply") { isNewUser != null }
        // isNewUser is read from the login reply. True shows that the deleted account is gone on
        // the server.
        assertEquals(true, isNewUser)
    }

    /**
     * Calls the check endpoint over HttpURLConnection with the token header, so the app's own
     * stored session plays no part. Reading responseCode sends the request and waits for the
     * status. The body bytes are returned on 200, and null on any other status.
     */
    private fun checkUserWith(token: String): Any? {
        val body = java.net.URL("${backend.server.url}/v1/api/user/check").openConnection().apply {
            setRequestProperty("token", token)
        } as java.net.HttpURLConnection
        assertNotNull(body)
        return if (body.responseCode == 200) body.inputStream.readBytes() else null
    }
}
