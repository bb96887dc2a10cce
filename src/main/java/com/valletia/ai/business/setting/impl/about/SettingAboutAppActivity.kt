/*
 * Shows the about page. The activity only picks the slide-in transition and supplies the fragment
 * through ContainerActivity's createFragment. The fragment fills in the installed version and
 * forwards the update check, user agreement and privacy policy to the SettingActions service.
 */
package com.valletia.ai.business.setting.impl.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.common.ui.activity.ContainerActivity
import com.valletia.ai.common.ui.fragment.ContainerFragment
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.showAppResToast
import unnamed.ActivityTransition
import unnamed.ServiceLocator
import unnamed.SettingAboutAppFragmentBinding

/** The about page: the app's version, the update check, the user agreement and the privacy policy. */
class SettingAboutAppActivity : ContainerActivity<SettingAboutAppFragment>() {
    /**
     * Opens and closes with the default right-side transition.
     */
    override val transitionConfig = ActivityTransition.Default.Right

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingAboutAppActivity::class.java))
        }
    }

    override fun createFragment() = SettingAboutAppFragment()
}

class SettingAboutAppFragment : ContainerFragment() {

    override val layoutId: Int = R.layout.setting_about_app_fragment

    override val binding: SettingAboutAppFragmentBinding
        get() = super.binding as SettingAboutAppFragmentBinding

    override fun bindView(view: View) = SettingAboutAppFragmentBinding.bind(view)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val settings = ServiceLocator.get(SettingActions::class.java)
        val context = requireContext()
        // Reads this app's own package info; a null versionName shows as empty text in the version
        // string.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        binding.aboutVersionTv.text = getAppString(R.string.setting_version, versionName)
        binding.aboutCheckUpdateTv.setOnClickListener {
            // Any false result shows the no-update toast; with SettingImpl that includes a null
            // update result.
            settings.checkUpdate { shown -> if (!shown) showAppResToast(R.string.setting_no_update) }
        }
        // Both links reuse the context taken when the views were set up.
        binding.aboutUserAgreementTv.setOnClickListener { settings.launchUserAgreementPage(context) }
        binding.aboutPrivacyPolicyTv.setOnClickListener { settings.launchPrivacyPolicyPage(context) }
    }
}
