/*
 * Opens the share preview screen as a container activity around a SharePreviewFragment, with
 * swipe-back enabled and the right-side default transition.
 */
package com.valletia.ai.business.share.impl.ui

import android.content.Context
import android.content.Intent
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.ActivityTransition
import unnamed.SharePreviewFragment

class SharePreviewActivity : ContainerActivity<SharePreviewFragment>() {
    override val swipeBackEnabled: Boolean = true
    override val transitionConfig: ActivityTransition = ActivityTransition.Default.Right

    companion object {
        /**
         * The Intent carries no extras, so nothing passes from the caller to the fragment on this
         * path.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SharePreviewActivity::class.java))
        }
    }

    override fun createFragment(): SharePreviewFragment {
        return SharePreviewFragment()
    }
}
