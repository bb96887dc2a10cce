/*
 * Backs the settings screen: a fragment that turns taps in the bound layout into login, profile,
 * web, clipboard and share actions, plus a view model that holds the user's profile and
 * push-switch state. The view model loads profile and push settings when it is created and
 * registers an account listener so a later login reloads them and a logout clears them. Push
 * switch changes go through updatePushConfig, which marks the switch pending, sends the request
 * off the main thread and then either applies the new state or reloads it from the server. The
 * nickname and avatar dialogs report back through result keys, which trigger a forced profile
 * reload.
 */
package com.valletia.ai.business.setting.impl.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.business.setting.impl.about.SettingAboutAppActivity
import com.valletia.ai.common.util.finishHostActivity
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.showAppResToast
import com.valletia.ai.common.util.showAppToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountListener
import unnamed.LoginService
import unnamed.AnalyticsEvent
import unnamed.AppHandlers
import unnamed.BaseViewModel
import unnamed.BaseFragment
import unnamed.FragmentHost
import unnamed.LifecycleDelegate
import unnamed.LogoutReason
import unnamed.UserInfo
import unnamed.ObservableValue
import unnamed.PushType
import unnamed.ResponseUtils
import unnamed.ResultRequest
import unnamed.ServiceLocator
import unnamed.SettingBinding
import unnamed.SwitchState
import unnamed.WebLauncher

class SettingFragment : BaseFragment<SettingFragment.SettingViewModel>(), FragmentHost by LifecycleDelegate() {

    companion object {
        fun create(): SettingFragment {
            return SettingFragment()
        }
    }

    override val layoutId: Int = R.layout.setting_fragment

    override val viewModel: SettingViewModel by viewModels()

    // Refresh the user info once the nickname or avatar dialog reports a change
    override val resultRequests: MutableList<ResultRequest> = super.resultRequests.apply {
        add(ResultRequest.of("USER_NAME_REQUEST_KEY") { viewModel.updateUserInfo() })
        add(ResultRequest.of("AVATAR_EDIT_REQUEST_KEY") { viewModel.updateUserInfo() })
    }

    public override fun reportPageStay(duration: Long) {
        AnalyticsEvent(
            "page_stay_time",
            mutableMapOf("duration" to duration, "page_name" to "setting")
        ).send()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attach()
    }

    override fun bindView(view: View) = SettingBinding.bind(view).apply {
        fragment = this@SettingFragment
        this.viewModel = this@SettingFragment.viewModel
        lifecycleOwner = this@SettingFragment
        // Only presses reach the view model, so setting the checked state from the bound value
        // does not send a request back to the server.
        botPushSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                this@SettingFragment.viewModel.updatePushConfig(
                    PushType.BotPush,
                    if (isChecked) SwitchState.Open else SwitchState.Close
                )
            }
        }
        appUpdateSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                this@SettingFragment.viewModel.updatePushConfig(
                    PushType.AppUpdate,
                    if (isChecked) SwitchState.Open else SwitchState.Close
                )
            }
        }
    }

    // ── UI handler methods ─────────────────────────────────────────────────────

    fun openProfile() = finishHostActivity()

    /**
     * The dialog callback runs only once the logout is confirmed; the host activity is finished
     * first and the success toast is posted 1000 ms later on the main handler.
     */
    fun logOut() {
        ServiceLocator.get(LoginService::class.java).showLogoutDialog(childFragmentManager) {
            finishHostActivity()
            AppHandlers.mainHandler().postDelayed({ showAppResToast(R.string.logout_success) }, 1000L)
        }
    }

    fun logOff() {
        ServiceLocator.get(LoginService::class.java).showLogoffDialog(childFragmentManager) {
            finishHostActivity()
            AppHandlers.mainHandler().postDelayed({ showAppResToast(R.string.logoff_success) }, 1000L)
        }
    }

    fun openLogin() {
        // With no context attached this returns without opening anything.
        ServiceLocator.get(LoginService::class.java).openLogin(context ?: return, 4)
    }

    fun openUserCenterIfLoggedIn() {
        // ready becomes true only after loadUserInfo has received non-null user info, so taps
        // before the first successful load do nothing.
        if (viewModel.ready) {
            ServiceLocator.get(LoginService::class.java).openUserCenter(requireContext())
        }
    }

    fun showNicknameDialog() {
        // Falls back to an empty string while the nickname has not been loaded or was cleared by a
        // logout.
        NicknameDialog.show(childFragmentManager, viewModel.nickname.value ?: "")
    }

    fun showAvatarDialog() {
        SettingAvatarEditDialog.show(childFragmentManager, viewModel.userAvatar.value ?: "")
    }

    fun openAboutApp() {
        SettingAboutAppActivity.start(context ?: return)
    }

    fun openPrivacyPolicy() {
        ServiceLocator.get(SettingActions::class.java).launchPrivacyPolicyPage(context ?: return)
    }

    fun openReport() {
        ServiceLocator.get(WebLauncher::class.java).openWeb(
            context = context ?: return,
            url = ServiceLocator.get(SettingActions::class.java).appSetting.reportUrl,
            title = getAppString(R.string.report),
        )
    }

    fun openFeedback() {
        ServiceLocator.get(WebLauncher::class.java).openWeb(
            context = context ?: return,
            url = ServiceLocator.get(SettingActions::class.java).appSetting.feedbackUrl,
            title = getAppString(R.string.setting_feedback),
        )
    }

    fun copyOfficialAccount() {
        AnalyticsEvent("settings_share_gzh").send()
        val share = ServiceLocator.get(SettingActions::class.java).shareSetting
        val officialAccountText = share.getOfficialAccountText()
        val clipboardManager =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText("Label", officialAccountText)
        clipboardManager?.setPrimaryClip(clipData)
        showAppResToast(R.string.valletia_official_account_groups_toast)
    }

    fun shareApp() {
        AnalyticsEvent("settings_share_link").send()
        val share = ServiceLocator.get(SettingActions::class.java).shareSetting
        val shareLink = share.getShareLink()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareLink)
        intent.type = "text/plain"
        // A null chooser title leaves the system default title in place.
        startActivity(Intent.createChooser(intent, null))
    }

    // ── ViewModel ─────────────────────────────────────────────────────────────

    class SettingViewModel : BaseViewModel() {

        /**
         * On login the logged-in flag flips at once and both loads are forced to refresh; on
         * logout every profile and switch value is reset without a network call.
         */
        private val userLogListener = object : AccountListener {
            override fun onLogin(user: UserInfo) {
                loggedInState.value = true
                viewModelScope.launch {
                    loadUserInfo(true)
                    loadPushConfig(true)
                }
            }

            override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
                loggedInState.value = false
                nickname.value = ""
                userAvatar.value = ""
                botPushState.value = false
                appUpdateState.value = false
                vipFlag.value = false
            }
        }

        var ready = false
            private set

        /**
         * The listener is declared above this block, so it is already set when it is registered
         * here. The fields below are initialised after this block, but launch on Dispatchers.Main
         * dispatches the coroutine instead of running it in place, so the loads run only after
         * construction has finished.
         */
        init {
            ServiceLocator.get(LoginService::class.java).addListener(userLogListener)
            viewModelScope.launch(Dispatchers.Main) {
                loadUserInfo()
                loadPushConfig()
            }
        }

        val nickname = ObservableValue<String>()
        val userAvatar = ObservableValue(ServiceLocator.get(LoginService::class.java).user?.avatar)
        val botPushState = ObservableValue<Boolean>()
        val appUpdateState = ObservableValue<Boolean>()
        val botPushPending = ObservableValue(false)
        val appUpdatePending = ObservableValue(false)
        val loggedInState = ObservableValue(ServiceLocator.get(LoginService::class.java).isLoggedIn())
        val vipFlag = ObservableValue(false)

        /**
         * A null result leaves every field and ready unchanged. vipFlag is true only when
         * rawVipInfo exists and reports a VIP.
         */
        private suspend fun loadUserInfo(forceRefresh: Boolean = false) {
            withContext(Dispatchers.IO) { fetchUserInfo(forceRefresh) }?.let { userInfo ->
                nickname.value = userInfo.getRawName()
                userAvatar.value = userInfo.getRawAvatar()
                vipFlag.value = userInfo.rawVipInfo?.isVip() == true
                ready = true
            }
        }

        /**
         * When the fetch returns null, both switch states keep their current values.
         */
        private suspend fun loadPushConfig(forceRefresh: Boolean = false) {
            val pushConfig = withContext(Dispatchers.IO) {
                fetchPushConfig(forceRefresh)
            }
            if (pushConfig != null) {
                botPushState.value = pushConfig.isBotEnabled()
                appUpdateState.value = pushConfig.isVersionEnabled()
            }
        }

        /**
         * Example: turning BotPush on sets botPushPending to true, then sends the request. On
         * success botPushState becomes true; on error the config is reloaded from the server,
         * which puts the switch back to the stored value. In both cases pending returns to false.
         * For any other PushType the request is still sent, but no pending or switch state
         * changes.
         */
        fun updatePushConfig(type: PushType, status: SwitchState) {
            when (type) {
                PushType.BotPush -> botPushPending.value = true
                PushType.AppUpdate -> appUpdatePending.value = true
                else -> {}
            }
            viewModelScope.launch(Dispatchers.Main) {
                val respBean = withContext(Dispatchers.IO) {
                    updatePushConfigRequest(type, status)
                }
                // The forced reload overwrites the switch the user just toggled, so the UI shows
                // the server's state rather than the rejected one.
                if (ResponseUtils.isError(respBean)) {
                    loadPushConfig(true)
                } else {
                    when (type) {
                        PushType.BotPush -> botPushState.value = (status == SwitchState.Open)
                        PushType.AppUpdate -> appUpdateState.value = (status == SwitchState.Open)
                        else -> {}
                    }
                }
                when (type) {
                    PushType.BotPush -> botPushPending.value = false
                    PushType.AppUpdate -> appUpdatePending.value = false
                    else -> {}
                }
            }
        }

        /**
         * Called from the nickname and avatar result requests. The toast is shown after the forced
         * load whether or not it returned user info.
         */
        fun updateUserInfo() {
            viewModelScope.launch(Dispatchers.Main) {
                loadUserInfo(true)
                showAppToast(R.string.modify_success)
            }
        }

        /**
         * Removes the listener added in init, so logins and logouts no longer write into a cleared
         * view model.
         */
        override fun onCleared() {
            super.onCleared()
            ServiceLocator.get(LoginService::class.java).removeListener(userLogListener)
        }
    }
}
