/*
 * Starts HomeActivity three times to follow the privacy dialog through its states. The policy link
 * opens WebActivity, and refusing finishes the activity. On the next start, agreeing dismisses the
 * dialog and the activity keeps running. After that agreement, no dialog is shown. The button
 * check compares window positions with the dialog's decor view, which depends on the native text
 * measuring set up above.
 */
package com.valletia.ai.app

import android.os.Looper
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.web.impl.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Text measured as on a device (the dialog's size depends on it). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {

    /**
     * Builds and resumes a new HomeActivity and idles the main looper so the dialog's transaction
     * runs. Returns the activity with the dialog found by tag, or null when no dialog was added.
     */
    private fun startApp(): Pair<HomeActivity, MainPrivacyDialog?> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home to home.supportFragmentManager.findFragmentByTag(MainPrivacyDialog.TAG) as MainPrivacyDialog?
    }

    @Test
    fun shownAtStartUntilAgreedAndRefusingClosesTheApp() {
        val (first, dialog) = startApp()
        dialog!!.binding.privacyPolicyTv.performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        dialog.binding.disagreeTv.performClick()
        assertTrue(first.isFinishing)

        val (second, again) = startApp()
        // The whole layout shows in the dialog's window, its buttons included.
        val window = again!!.requireDialog().window!!.decorView
        listOf(again.binding.agreeTv, again.binding.disagreeTv).forEach {
            val at = IntArray(2).also { xy -> it.getLocationInWindow(xy) }
            // A button's window position plus its size must stay within the decor view. For
            // example, a button at x 900 that is 200 wide would overflow a window 1080 wide.
            assertTrue(it.isShown && at[0] + it.width <= window.width && at[1] + it.height <= window.height)
        }
        again.binding.agreeTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.isAdded)
        assertFalse(second.isFinishing)

        // A third start finds no dialog, so the agreement outlives the activity that received it.
        assertNull(startApp().second)
    }
}
