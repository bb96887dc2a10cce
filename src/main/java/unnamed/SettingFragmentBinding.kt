/*
 * Binding for the settings screen that connects its rows to a SettingFragment and mirrors the
 * fragment's view model onto the views. Two inputs drive it. Assigning fragment attaches every
 * click listener. The view model's LiveData fields are observed only once both viewModel and a
 * lifecycle owner are present. Either assignment runs observe(), so the two can be set in any
 * order, and the second to arrive starts the observation. Boolean values are compared with true,
 * so a null counts as false for visibility and checked state and as not pending for enabled state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.business.setting.impl.ui.SettingFragment

/** Binding of setting_fragment: the profile header, the push switches and the settings rows. */
class SettingFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val settingBackTv: TextView = root.findViewById(R.id.settingBackTv)
    val settingProfileLyt: View = root.findViewById(R.id.settingProfileLyt)
    val settingAvatarIv: ImageView = root.findViewById(R.id.settingAvatarIv)
    val settingNameTv: TextView = root.findViewById(R.id.settingNameTv)
    val settingVipTv: TextView = root.findViewById(R.id.settingVipTv)
    val settingLoginTv: TextView = root.findViewById(R.id.settingLoginTv)
    val botPushSwitch: SwitchCompat = root.findViewById(R.id.botPushSwitch)
    val appUpdateSwitch: SwitchCompat = root.findViewById(R.id.appUpdateSwitch)
    val settingFeedbackTv: TextView = root.findViewById(R.id.settingFeedbackTv)
    val settingReportTv: TextView = root.findViewById(R.id.settingReportTv)
    val settingPrivacyTv: TextView = root.findViewById(R.id.settingPrivacyTv)
    val settingAboutTv: TextView = root.findViewById(R.id.settingAboutTv)
    val settingOfficialAccountTv: TextView = root.findViewById(R.id.settingOfficialAccountTv)
    val settingShareAppTv: TextView = root.findViewById(R.id.settingShareAppTv)
    val settingShareVipTv: TextView = root.findViewById(R.id.settingShareVipTv)
    val settingLogoutTv: TextView = root.findViewById(R.id.settingLogoutTv)
    val settingLogoffTv: TextView = root.findViewById(R.id.settingLogoffTv)

    var fragment: SettingFragment? = null
        set(value) {
            field = value
            value ?: return
            settingBackTv.setOnClickListener { value.openProfile() }
            settingProfileLyt.setOnClickListener { value.openUserCenterIfLoggedIn() }
            settingAvatarIv.setOnClickListener { value.showAvatarDialog() }
            settingNameTv.setOnClickListener { value.showNicknameDialog() }
            settingLoginTv.setOnClickListener { value.openLogin() }
            settingFeedbackTv.setOnClickListener { value.openFeedback() }
            settingReportTv.setOnClickListener { value.openReport() }
            settingPrivacyTv.setOnClickListener { value.openPrivacyPolicy() }
            settingAboutTv.setOnClickListener { value.openAboutApp() }
            settingOfficialAccountTv.setOnClickListener { value.copyOfficialAccount() }
            settingShareAppTv.setOnClickListener { value.shareApp() }
            settingShareVipTv.setOnClickListener {
                // This row does not go through the fragment: it looks up SettingActions in
                // ServiceLocator and shows that dialog in the fragment's child fragment manager,
                // so the dialog belongs to this fragment.
                ServiceLocator.get(SettingActions::class.java).showSettingsDialog(value.childFragmentManager)
            }
            settingLogoutTv.setOnClickListener { value.logOut() }
            settingLogoffTv.setOnClickListener { value.logOff() }
        }

    var viewModel: SettingFragment.SettingViewModel? = null
        set(value) {
            field = value
            observe()
        }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        observe()
    }

    private fun observe() {
        // Returns early until both viewModel and lifecycleOwner are set; the observers are tied to
        // that owner, so delivery stops once it is destroyed.
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        vm.nickname.observe(owner) { settingNameTv.text = it }
        vm.userAvatar.observe(owner) { Glide.with(settingAvatarIv).load(it).circleCrop().into(settingAvatarIv) }
        // Null and false are treated alike, e.g. a vipFlag of null hides the VIP label.
        vm.vipFlag.observe(owner) { settingVipTv.isVisible = it == true }
        vm.botPushState.observe(owner) { botPushSwitch.isChecked = it == true }
        vm.appUpdateState.observe(owner) { appUpdateSwitch.isChecked = it == true }
        // The pending flags are inverted into enabled: true greys the switch out, while null or
        // false leaves it usable.
        vm.botPushPending.observe(owner) { botPushSwitch.isEnabled = it != true }
        vm.appUpdatePending.observe(owner) { appUpdateSwitch.isEnabled = it != true }
        // Login state toggles two groups in opposite directions. True shows the profile block,
        // both switches and the logout and logoff rows, and hides the login row; false or null
        // does the reverse.
        vm.loggedInState.observe(owner) { loggedIn ->
            settingLoginTv.isVisible = loggedIn != true
            listOf(settingProfileLyt, botPushSwitch, appUpdateSwitch, settingLogoutTv, settingLogoffTv)
                .forEach { it.isVisible = loggedIn == true }
        }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_fragment, parent, attach))
    }
}

typealias SettingBinding = SettingFragmentBinding
