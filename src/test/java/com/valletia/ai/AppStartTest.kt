/*
 * Checks how the app starts under Robolectric. The application must be the instance the app's
 * holder returns, and the home activity must resume with its category container fragment showing
 * its tabs and pager. Recreating the activity, as a rotation does, must fire no foreground or
 * background events.
 */
package com.valletia.ai

import android.app.Activity
import android.os.Looper
import com.valletia.ai.common.util.AppFrontBackHelper
import org.robolectric.RuntimeEnvironment
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppHolder
import unnamed.BaseApplication

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** The home page loads its categories from the backend stand-in. */
    @get:org.junit.Rule
    val backend = BackendRule()

    @Test
    fun appStartsOnTheHomePage() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // The application that Robolectric built must be the same object the app's global holder
        // returns.
        assertSame(app, AppHolder.instance.application)

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Runs the posted main-thread work so the fragment can reach the resumed state before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        // Resumed or later is required of the activity.
        assertTrue(activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
        val page = activity.fragment as HomeCategoryContainerFragment
        assertTrue(page.isResumed)
        assertNotNull(page.binding.tabLayout)
        assertTrue(page.binding.viewPager.isShown)
    }

    @Test
    fun turningTheScreenIsNoTripToTheBackground() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val events = mutableListOf<String>()
        val listener = object : AppFrontBackHelper.AppStatusListener {
            override fun onForeground(activity: Activity) { events += "front" }
            override fun onBackground(activity: Activity) { events += "back" }
        }
        AppFrontBackHelper.registerAppStatusListener(listener)
        try {
            // recreate destroys and rebuilds the activity, as a configuration change does. The
            // listener must collect neither event, since the app never leaves the screen.
            controller.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            // Compared with an empty list, so a single front or back event fails the test and its
            // message shows which one came.
            assertEquals(emptyList<String>(), events)
        } finally {
            // Unregistering in finally keeps the listener from outliving this test, even when the
            // assertion fails.
            AppFrontBackHelper.unregisterAppStatusListener(listener)
            // The activity is driven to destroyed so it does not stay alive after the test.
            controller.pause().stop().destroy()
        }
    }
}
