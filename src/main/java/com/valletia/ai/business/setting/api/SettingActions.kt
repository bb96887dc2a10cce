/*
 * Declares what callers can do with the setting feature. Some actions are UI launchers that need a
 * FragmentManager or Context, one is a suspend fetch of user info, and two properties expose the
 * app and share setting objects that hold configured values.
 */
package com.valletia.ai.business.setting.api

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.setting.api.bean.AppSetting
import com.valletia.ai.business.setting.api.bean.ShareSetting
import com.valletia.ai.common.util.getAppString
import unnamed.UserInfoBean

/**
 * The privacy and agreement launchers default their url through getAppString, and Kotlin evaluates
 * that default at each call that leaves the argument out.
 */
interface SettingActions {

    /**
     * 显示 Setting Dialog
     */
    fun showSettingsDialog(fragmentManager: FragmentManager)

    fun reloadSettings()

    /**
     * 检查更新
     */
    fun checkUpdate(callback: ((Boolean) -> Unit)? = null)

    /**
     * 打开应用内反馈
     */
    fun openFeedback(context: Context)

    /**
     * 拉起隐私政策网页
     */
    fun launchPrivacyPolicyPage(context: Context, url: String = getAppString(R.string.privacy_policy))

    /**
     * 拉起用户协议网页
     */
    fun launchUserAgreementPage(context: Context, url: String = getAppString(R.string.user_agreement))

    /**
     * 请求拉取当前的用户信息
     */
    suspend fun getUserInfo(): UserInfoBean?

    val appSetting: AppSetting

    val shareSetting: ShareSetting
}
