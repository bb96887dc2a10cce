package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.api.bean.AppSettingNoop
import com.valletia.ai.business.setting.api.bean.ShareSettingNoop

@TargetClass(SettingActions::class)
internal class NoopSettingApi : SettingActions {

    /**
     * Always null, so callers see no logged-in user.
     */
    override suspend fun getUserInfo(): UserInfoBean? {
        return null
    }

    /**
     * The listener is dropped and never invoked.
     */
    override fun setLoginListener(sd: ((Boolean) -> Unit)?) {

    }
    /**
     * Each call builds a new AppSettingNoop instance.
     */
    override fun getAppSetting(): AppSettingNoop = AppSettingNoop()

    override fun getShareSetting(): ShareSettingNoop = ShareSettingNoop()

    /**
     * The UI, clear and dismiss calls below all do nothing.
     */
    override fun showToast(context: Context, title: String) {
    }

    override fun showDialog(context: Context, title: String) {
    }

    override fun showSettingsPage(fm: FragmentManager) {
    }

    override fun dismissSettings(context: Context) {
    }

    override fun clear() {

    }

}
