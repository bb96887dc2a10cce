/*
 * Defines the home screen as a container activity that hosts a single
 * HomeCategoryContainerFragment. start opens it with an explicit intent.
 */
package com.valletia.ai.business.home.impl.ui

import android.content.Context
import android.content.Intent
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.TransitionConfig

class HomeActivity : ContainerActivity<HomeCategoryContainerFragment>() {

    override val transitionConfig: TransitionConfig = TransitionConfig.create()

    /**
     * Finishing this screen does not jump to the main page.
     */
    override var isJumpToMainOnFinish: Boolean = false

    override val isHomePage: Boolean = true

    override fun createFragment(): HomeCategoryContainerFragment {
        return HomeCategoryContainerFragment.newInstance()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }
}
