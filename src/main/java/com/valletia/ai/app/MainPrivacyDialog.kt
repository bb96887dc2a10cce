/*
 * Gates first use on the privacy dialog: PrivacyInitializer registers activity callbacks when the
 * app is created, and every time the main page starts it calls MainPrivacyDialog.showIfNeeded. The
 * dialog and that check share one MMKV flag. The agree button writes the flag, and isAgreed reads
 * it, so once it is set nothing is shown again. The policy and agreement links go through the
 * SettingActions service found in ServiceLocator.
 */
package com.valletia.ai.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.mmkv.MMKV
import com.valletia.ai.business.setting.api.SettingActions
import unnamed.ActivityNameProvider
import unnamed.AppLifecycleCallbacks
import unnamed.BaseDialogFragment
import unnamed.MainPrivacyDialogBinding
import unnamed.ServiceLocator
import unnamed.SimpleActivityLifecycleCallbacks

/**
 * The first-run privacy dialog (main_privacy_dialog): the privacy policy and user agreement open in
 * the web page; agreeing is remembered, refusing closes the app.
 */
class MainPrivacyDialog : BaseDialogFragment() {

    override val layoutId: Int get() = R.layout.main_privacy_dialog

    override val binding: MainPrivacyDialogBinding
        get() = super.binding as MainPrivacyDialogBinding

    override fun bindView(view: View) = MainPrivacyDialogBinding.bind(view)

    override fun isCancelableOutside(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with isCancelableOutside returning false, this leaves agree or disagree as the
        // only ways out: back and outside taps do nothing.
        isCancelable = false
        val settings = ServiceLocator.get(SettingActions::class.java)
        binding.privacyPolicyTv.setOnClickListener { settings.launchPrivacyPolicyPage(it.context) }
        binding.userAgreementTv.setOnClickListener { settings.launchUserAgreementPage(it.context) }
        binding.agreeTv.setOnClickListener {
            // The flag is written before the dialog goes away, so a main page started right after
            // this already sees isAgreed as true.
            MMKV.defaultMMKV().encode(KEY_AGREED, true)
            dismissDialog()
        }
        // Only the hosting activity is finished and the flag stays unset, so the dialog shows
        // again the next time the main page starts.
        binding.disagreeTv.setOnClickListener { activity?.finish() }
    }

    companion object {
        const val TAG = "MainPrivacyDialog"
        private const val KEY_AGREED = "privacy_agreed"

        /**
         * Reads false until agreeTv has been tapped once, so a fresh install or cleared storage
         * shows the dialog.
         */
        val isAgreed: Boolean get() = MMKV.defaultMMKV().decodeBool(KEY_AGREED, false)

        fun showIfNeeded(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            // onActivityStarted fires on every return to the main page, so a dialog still found
            // under TAG must not be stacked again. Once the state is saved, a fragment transaction
            // would throw IllegalStateException, so the call is skipped; a later start checks
            // again.
            if (isAgreed || fm.findFragmentByTag(TAG) != null || fm.isStateSaved) return
            MainPrivacyDialog().show(fm, TAG)
        }
    }
}

/** Shows [MainPrivacyDialog] on the app's main page each time it starts until the user agrees. */
class PrivacyInitializer : AppLifecycleCallbacks {
    override fun onAppCreated(application: Application) {
        // The main page's class name is read once, at app creation, and every later start is
        // compared against that string.
        val mainPage = ServiceLocator.get(ActivityNameProvider::class.java).getActivityName()
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Matches the exact class name; subclasses and other activities never trigger the
                // dialog, and showIfNeeded needs a FragmentActivity for its fragment manager.
                if (activity.javaClass.name == mainPage && activity is FragmentActivity) {
                    MainPrivacyDialog.showIfNeeded(activity)
                }
            }
        })
    }
}
