/*
 * Implements SettingActions with inert behaviour. getUserInfo returns null, the setting properties
 * hand out no-op settings, and every other method does nothing, so callers get no dialogs, pages
 * or callbacks.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.api.bean.AppSetting
import com.valletia.ai.business.setting.api.bean.AppSettingNoop
import com.valletia.ai.business.setting.api.bean.ShareSetting
import com.valletia.ai.business.setting.api.bean.ShareSettingNoop

@TargetClass(SettingActions::class)
internal class NoopSettingApi : SettingActions {

    override suspend fun getUserInfo(): UserInfoBean? {
        return null
    }

    /**
     * Not part of SettingActions. The listener is dropped and never called.
     */
    fun setLoginListener(listener: ((Boolean) -> Unit)?) {

    }
    /**
     * Each read builds a new AppSettingNoop, so two reads never return the same instance.
     */
    override val appSetting: AppSetting get() = AppSettingNoop()

    /**
     * Each read likewise builds a fresh ShareSettingNoop.
     */
    override val shareSetting: ShareSetting get() = ShareSettingNoop()

    fun showToast(context: Context, title: String) {
    }

    fun showDialog(context: Context, title: String) {
    }

    override fun showSettingsDialog(fragmentManager: FragmentManager) {
    }

    fun dismissSettings(context: Context) {
    }

    fun clear() {

    }

    override fun reloadSettings() {
    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no result.
     */
    override fun checkUpdate(callback: ((Boolean) -> Unit)?) {
    }

    override fun openFeedback(context: Context) {
    }

    override fun launchPrivacyPolicyPage(context: Context, url: String) {
    }

    override fun launchUserAgreementPage(context: Context, url: String) {
    }
}
