/*
 * Opens the user center as a container activity around a UserCenterFragment, with swipe-back
 * enabled and the bottom default transition, unlike the right-side transition of the settings and
 * share screens.
 */
package com.valletia.ai.business.user.impl.center

import android.content.Context
import android.content.Intent
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.ActivityTransition
import unnamed.UserCenterFragment

class UserCenterActivity : ContainerActivity<UserCenterFragment>() {
    override val swipeBackEnabled = true
    override val transitionConfig: ActivityTransition = ActivityTransition.Default.Bottom

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, UserCenterActivity::class.java))
        }
    }

    override fun createFragment() = UserCenterFragment()
}
