/*
 * Implements SettingActions mostly by forwarding. Dialogs, the update check and settings reloads
 * go to their handlers, web pages open through the WebLauncher service with a localized title, and
 * the setting beans come from UltronManager. The user-info fetch is moved onto the IO dispatcher
 * for suspending callers.
 */
package com.valletia.ai.business.setting.impl

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.api.bean.AppSetting
import com.valletia.ai.business.setting.api.bean.ShareSetting
import com.valletia.ai.common.util.getAppString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppUpdateHandler
import unnamed.ServiceLocator
import unnamed.SettingRepository
import unnamed.SettingShareDialog
import unnamed.TargetClass
import unnamed.UltronManager
import unnamed.UserInfoBean
import unnamed.WebLauncher

/**
 * The settings module's service: the share-for-VIP dialog, the update check, the web pages of the
 * settings (through the web launcher) and the remote settings (through UltronManager).
 */
@TargetClass(SettingActions::class)
class SettingImpl : SettingActions {

    override fun showSettingsDialog(fragmentManager: FragmentManager) {
        SettingShareDialog.show(fragmentManager)
    }

    override fun reloadSettings() {
        UltronManager.loadSettings(true)
    }

    override fun checkUpdate(callback: ((Boolean) -> Unit)?) {
        // A null callback discards the result; otherwise only a true result passes true, so both
        // false and null become false.
        AppUpdateHandler.checkUpdate { callback?.invoke(it == true) }
    }

    override fun openFeedback(context: Context) {
        openWeb(context, appSetting.feedbackUrl, getAppString(R.string.setting_feedback))
    }

    /**
     * The caller supplies the url; only the page title comes from resources.
     */
    override fun launchPrivacyPolicyPage(context: Context, url: String) {
        openWeb(context, url, getAppString(R.string.setting_privacy_policy))
    }

    override fun launchUserAgreementPage(context: Context, url: String) {
        openWeb(context, url, getAppString(R.string.setting_user_agreement))
    }

    /**
     * Callers suspend while the fetch runs on the IO dispatcher and resume with its result, which
     * may be null.
     */
    override suspend fun getUserInfo(): UserInfoBean? = withContext(Dispatchers.IO) {
        SettingRepository.fetchUserInfo()
    }

    /**
     * Looked up on every access, so each read sees UltronManager's current bean.
     */
    override val appSetting: AppSetting
        get() = UltronManager.getSetting(AppSetting::class)

    override val shareSetting: ShareSetting
        get() = UltronManager.getSetting(ShareSetting::class)

    private fun openWeb(context: Context, url: String, title: String) {
        // The launcher is looked up on each call instead of being held.
        ServiceLocator.get(WebLauncher::class.java).openWeb(context, url, title)
    }
}
