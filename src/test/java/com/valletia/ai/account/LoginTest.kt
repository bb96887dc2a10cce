/*
 * Drives a full SMS login through the real screens against the backend rule's server. A short
 * number keeps the code button disabled, and a full number is shown in groups. A wrong code is
 * refused and cleared, and the right code leads to the profile page for new users. Skipping the
 * profile finishes the activity with RESULT_OK. The test then checks the login service, the
 * account_repo MMKV store, and the listener registered before the screens opened, which must be
 * told exactly once.
 */
package com.valletia.ai.account

import android.app.Activity
import android.widget.EditText
import com.tencent.mmkv.MMKV
import com.valletia.ai.BackendRule
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.business.user.impl.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountListener
import unnamed.LoginService
import unnamed.ServiceLocator
import unnamed.UserInfo

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun logInByPhoneAndSmsCode() {
        val loginService = ServiceLocator.get(LoginService::class.java)
        // Filled by the listener. It is registered before the login starts, so no onLogin call can
        // be missed.
        val told = mutableListOf<UserInfo>()
        loginService.addListener(object : AccountListener {
            override fun onLogin(user: UserInfo) {
                told += user
            }
        })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        loginService.openLogin(home, 4)
        // openLogin starts an activity from home. The test builds LoginActivity from the intent
        // Robolectric recorded, so the screen gets exactly what openLogin put in that intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitUntil { login.findViewById<EditText>(R.id.loginPhoneInput) != null }
        val phoneInput = login.findViewById<EditText>(R.id.loginPhoneInput)
        val getCode = login.findViewById<android.widget.TextView>(R.id.loginGetCaptcha)

        // A short number can't ask for a code.
        type(phoneInput, "138001")
        assertFalse(getCode.isEnabled)
        getCode.performClick()
        // Idles once, so if the click had been accepted, the code page would have had its chance
        // to appear.
        waitUntil { true }
        assertNull(login.findViewById(R.id.captchaInput))

        type(phoneInput, "13800138000")
        // Eleven digits are shown in groups of 3, 4 and 4: 13800138000 is displayed as 138 0013
        // 8000.
        assertEquals("138 0013 8000", phoneInput.text.toString())
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        waitUntil("code page") { login.findViewById<android.view.View>(R.id.captchaInput) != null }
        val code = backend.server.smsCode("13800138000")!!
        val codeInput = login.findViewById<android.view.ViewGroup>(R.id.captchaInput).let { v ->
            (0 until v.childCount).map { v.getChildAt(it) }.filterIsInstance<EditText>().single()
        }

        // Five digits don't log in; a wrong code is refused with the server's message.
        type(codeInput, code.take(5))
        // Picks a six-digit code that is sure to differ from the real one, whichever code the
        // server issued.
        val wrong = if (code == "111111") "222222" else "111111"
        type(codeInput, wrong)
        waitUntil("refusal") { toastText(login) != null }
        assertEquals("wrong verification code", toastText(login))
        // The refused code is wiped from the field, so the next typing starts from empty.
        assertEquals("", codeInput.text.toString())
        assertFalse(loginService.isLoggedIn())

        type(codeInput, code)
        // A new user is asked for a profile first; skipping it ends the login.
        waitUntil("profile page") { login.findViewById<android.view.View>(R.id.profileSkip) != null }
        login.findViewById<android.view.View>(R.id.profileSkip).performClick()
        waitUntil("login") { login.isFinishing }
        assertTrue(loginService.isLoggedIn())
        assertEquals("13800138000", loginService.user?.phone)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Reads back what the login persisted: the is_login flag and the parcelled user under
        // user_info.
        val repo = MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE)
        assertTrue(repo.decodeBool("is_login"))
        assertEquals("13800138000", repo.decodeParcelable("user_info", UserInfo::class.java)?.phone)
        // The listener may be told after the activity finishes, so the test waits before asserting
        // there was exactly one call.
        waitUntil("listeners told") { told.isNotEmpty() }
        assertEquals("13800138000", told.single().phone)
    }
}
