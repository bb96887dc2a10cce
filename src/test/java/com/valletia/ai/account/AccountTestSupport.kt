/*
 * Helpers shared by the account and chat tests: they pump the main looper while polling, read the
 * app's toast fragment, type into fields, and log a phone number in. A number can be logged in
 * directly through the account API or by walking the login screens. Every helper that waits goes
 * through waitUntil, so replies from background requests are run on the main looper between polls.
 * Both login helpers read the code that the backend rule's server issued for the number, so an SMS
 * request must come first.
 */
package com.valletia.ai.account

import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.descendants
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.business.user.impl.ui.LoginActivity
import org.robolectric.Robolectric
import unnamed.LoginParams
import unnamed.LoginService
import androidx.fragment.app.FragmentActivity
import com.valletia.ai.BackendRule
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import unnamed.AccountApi
import unnamed.AccountService
import unnamed.CommonToastDialogFragment
import unnamed.LoginResult
import unnamed.ServiceLocator

/** Runs the main looper until [condition] holds (background requests finish meanwhile). */
fun waitUntil(what: String = "condition", condition: () -> Boolean) {
    // Polls up to 3000 times with a 10 ms sleep between polls, so a wait gives up after about 30
    // seconds plus idling time. The looper is idled before each check, so work posted by a
    // finished request has run by the time the condition is tested.
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    // Reached only when all 3000 polls fail. fail throws an AssertionError, so a caller never
    // continues past a timed-out wait.
    fail("timed out waiting for $what")
}

/** The text of the toast the app shows on [activity], or null. */
fun toastText(activity: FragmentActivity): String? =
    (activity.supportFragmentManager.findFragmentByTag("CommonToastDialogFragment") as? CommonToastDialogFragment)?.text

/** Logs [phone] in through the app's account API, as the code page does. */
fun logIn(backend: BackendRule, phone: String) {
    // Each step stores its callback's result in a local and waits on it. The server's code is read
    // only after the SMS request has been answered, and the session is saved only after the login
    // reply has arrived.
    var sent: Boolean? = null
    AccountApi.smsSend(phone) { ok, _ -> sent = ok }
    waitUntil("sms sent") { sent != null }
    var result: LoginResult? = null
    // The !! fails the test at once if the server holds no code for this number.
    AccountApi.loginBySmsCode(phone, code = backend.server.smsCode(phone)!!) { result = it?.dataValue }
    waitUntil("login reply") { result != null }
    var done = false
    // The login result is handed to AccountService, and the helper returns only after its callback
    // has run.
    ServiceLocator.get(AccountService::class.java).login(result!!) { done = true }
    waitUntil("login saved") { done }
}

/** Types [text] into [field] as the keyboard would. */
fun type(field: EditText, text: String) {
    field.setText(text)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Opens the login screen for a result (the login contract, with [actionId]) and logs [phone] in
 * through it, up to the page after the code.
 */
fun logInThroughScreens(backend: BackendRule, phone: String, actionId: Int): LoginActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val intent = ServiceLocator.get(LoginService::class.java).getLoginContract<Parcelable>()
        .createIntent(home, LoginParams(actionId, 2))
    val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    // A condition that is already true idles the main looper once, so work the screen posted
    // during setup runs before the phone number is typed.
    waitUntil { true }
    type(login.findViewById(R.id.loginPhoneInput), phone)
    login.findViewById<View>(R.id.loginGetCaptcha).performClick()
    waitUntil("code page") { login.findViewById<View>(R.id.captchaInput) != null }
    // The code widget is a group. Exactly one EditText must be among its descendants, or single()
    // throws.
    val codeInput = login.findViewById<ViewGroup>(R.id.captchaInput).descendants.filterIsInstance<EditText>().single()
    type(codeInput, backend.server.smsCode(phone)!!)
    // Returns as soon as the service reports a login, which can be before the activity finishes.
    // Callers therefore go on from the page that follows the code.
    waitUntil("logged in") { ServiceLocator.get(LoginService::class.java).isLoggedIn() }
    return login
}
