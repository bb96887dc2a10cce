/*
 * Opens the settings screen as a container activity around a SettingFragment, with swipe-back
 * enabled and the right-side default transition; start() launches it from any Context.
 */
package com.valletia.ai.business.setting.impl.ui

import android.content.Context
import android.content.Intent
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.ActivityTransition

class SettingActivity : ContainerActivity<SettingFragment>() {
    override val swipeBackEnabled = true
    override val transitionConfig: ActivityTransition = ActivityTransition.Default.Right

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun createFragment() = SettingFragment.create()
}
