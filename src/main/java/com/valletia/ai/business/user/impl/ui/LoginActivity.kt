/*
 * Builds and launches the login screen, a container activity around a LoginFragment. createIntent
 * and doLaunch both store a LoginParams in an inner Bundle under PARAMS_KEY, then put that bundle
 * in the Intent under BUNDLE_KEY. createFragment reads the bundle back for LoginFragment.create.
 * launch calls doLaunch only through the wrapped doLaunchFunction.
 */
package com.valletia.ai.business.user.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.ui.activity.ContainerActivity
import unnamed.LoginParams
import unnamed.autoTransform

class LoginActivity : ContainerActivity<LoginFragment>() {
    override val swipeBackEnabled = true

    companion object {
        const val PARAMS_KEY = "enter_login_params"
        const val RESULT_KEY = "login_result"
        const val BUNDLE_KEY = "enter_login_bundle"

        // Wrapped launcher built from doLaunch; used by launch()
        private val doLaunchFunction: (Context, Int) -> Unit = autoTransform(block = ::doLaunch)

        fun createIntent(context: Context, loginParams: LoginParams<*>): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(BUNDLE_KEY, bundleOf(PARAMS_KEY to loginParams))
            }
        }

        /**
         * The slide-in animation is applied only when the context is an Activity; other contexts
         * start the screen with the default animation.
         */
        private fun doLaunch(context: Context, loginSource: Int) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra(BUNDLE_KEY, bundleOf(PARAMS_KEY to LoginParams<Parcelable>(loginSource = loginSource)))
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(
                    R.anim.common_slide_in_bottom,
                    R.anim.common_none
                )
            }
        }

        fun launch(context: Context, loginSource: Int) {
            doLaunchFunction(context, loginSource)
        }
    }

    override fun createFragment(): LoginFragment {
        // The !! throws if the Intent lacks BUNDLE_KEY, so every starting Intent needs the bundle
        // that createIntent and doLaunch add.
        val bundle = getIntent().getBundleExtra(BUNDLE_KEY)!!
        return LoginFragment.create(bundle)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out-bottom exit matches the slide-in-bottom entry
        // set in doLaunch.
        overridePendingTransition(
            R.anim.common_none,
            R.anim.common_slide_out_bottom
        )
    }
}
