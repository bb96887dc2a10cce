/*
 * Hosts SuggestionFragment in an immersive container with a default TransitionConfig. start
 * launches it with an intent carrying no extras, and newInstance takes no arguments.
 */
package com.valletia.ai.business.chat.impl.ui.suggestion

import android.content.Context
import android.content.Intent
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.TransitionConfig

class SuggestionActivity : ContainerActivity<SuggestionFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SuggestionActivity::class.java))
        }
    }

    override fun isImmersive(): Boolean = true

    override val transitionConfig: TransitionConfig = TransitionConfig.create()

    override fun createFragment(): SuggestionFragment = SuggestionFragment.newInstance()
}
