package com.valletia.ai

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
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
        assertSame(app, AppHolder.instance.application)

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertTrue(activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
        val page = activity.fragment as HomeCategoryContainerFragment
        assertTrue(page.isResumed)
        assertNotNull(page.binding.tabLayout)
        assertTrue(page.binding.viewPager.isShown)
    }
}
