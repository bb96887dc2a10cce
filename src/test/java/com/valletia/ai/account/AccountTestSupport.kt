package com.valletia.ai.account

import android.os.Looper
import android.widget.EditText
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
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** The text of the toast the app shows on [activity], or null. */
fun toastText(activity: FragmentActivity): String? =
    (activity.supportFragmentManager.findFragmentByTag("CommonToastDialogFragment") as? CommonToastDialogFragment)?.text

/** Logs [phone] in through the app's account API, as the code page does. */
fun logIn(backend: BackendRule, phone: String) {
    var sent: Boolean? = null
    AccountApi.smsSend(phone) { ok, _ -> sent = ok }
    waitUntil("sms sent") { sent != null }
    var result: LoginResult? = null
    AccountApi.loginBySmsCode(phone, code = backend.server.smsCode(phone)!!) { result = it?.dataValue }
    waitUntil("login reply") { result != null }
    var done = false
    ServiceLocator.get(AccountService::class.java).login(result!!) { done = true }
    waitUntil("login saved") { done }
}

/** Types [text] into [field] as the keyboard would. */
fun type(field: EditText, text: String) {
    field.setText(text)
    shadowOf(Looper.getMainLooper()).idle()
}
