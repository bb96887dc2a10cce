/*
 * Hosts one WebFragment inside a ContainerActivity. The start method packs the url and title into
 * a nested Bundle stored under WebFragment.ARGUMENTS_KEY. createFragment then passes that same
 * Bundle to WebFragment.newInstance, so the keys used here must match the ones the fragment reads.
 * On creation it sets the status bar color after the superclass setup has run.
 */
package com.valletia.ai.business.web.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.valletia.ai.business.web.impl.R
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.TransitionConfig
import unnamed.setActivityStatusBarColor

class WebActivity : ContainerActivity<WebFragment>() {


    /**
     * Immersive mode follows swipeBackEnabled, which is fixed to true below.
     */
    override fun isImmersive(): Boolean = swipeBackEnabled

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(
                WebFragment.ARGUMENTS_KEY, bundleOf(
                    WebFragment.URL_PARAM_KEY to url,
                    WebFragment.TITLE_PARAM_KEY to title
                )
            )
            context.startActivity(intent)
        }
    }


    /**
     * Gets null if the activity was not launched through start(), and the fragment's
     * requireArguments would then throw.
     */
    override fun createFragment(): WebFragment = WebFragment.newInstance(intent.getBundleExtra(WebFragment.ARGUMENTS_KEY))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setActivityStatusBarColor(this, true, getColor(R.color.bg1_f4f5f9))
    }

    override val swipeBackEnabled = true
    private val transition: TransitionConfig = TransitionConfig.create()
    override val transitionConfig: TransitionConfig
        get() = transition


}
