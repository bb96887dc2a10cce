/*
 * Shows a bottom-anchored, full-screen dialog offering to share an invite message. Opening it
 * sends the "share_vip_popup" analytics event. When the layout calls shareToApps, it builds the
 * message from the share settings and the logged-in user's share code, logs it, and opens the
 * system share chooser.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.valletia.ai.business.setting.api.SettingActions
import com.valletia.ai.business.setting.impl.R

class SettingShareDialog: BaseDialogFragment() {
    companion object {
        const val TAG = "SettingShareDialog"

        fun show(fm: FragmentManager): SettingShareDialog {
            return SettingShareDialog().also {
                it.show(fm, TAG)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.setting_share_dialog

    override fun getThemeResId(): Int =
        R.style.SettingShareDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom gravity, zero decor padding and a MATCH_PARENT layout make the dialog fill the
        // whole window instead of the default inset box.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        AnalyticsEvent("share_vip_popup").send()
    }

    override fun bindView(view: View): ViewBinding {
        return SettingShareBinding.bind(view).apply {
            // Exposes this dialog to the layout's binding expressions, and executePendingBindings
            // applies them at once rather than on the next frame.
            fragment = this@SettingShareDialog
            executePendingBindings()
        }
    }

    fun shareToApps() {
        val setting = ServiceLocator.load(SettingActions::class.java).shareSetting
        val shareContent = StringBuilder()
        shareContent.append(setting.getShareContent())

        // Content and URL are joined with no separator: content "Hi " with URL "u" and code "abc"
        // gives "Hi u?shareCode=abc". With no user or no share code, the parameter is still added
        // with an empty value.
        val shareUrl = setting.getShareUrl()
        if (shareUrl.isNotEmpty()) {
            run {
                shareContent.append(
                    Uri.parse(shareUrl).buildUpon()
                        .appendQueryParameter("shareCode", ServiceLocator.load(LoginService::class.java).user?.shareCode ?: "")
                        .build()
                        .toString()
                )
            }
        }
        // The click event is sent even when the text is empty and nothing gets shared.
        AnalyticsEvent("share_vip_click", mutableMapOf("url" to shareContent.toString())).send()
        if (shareContent.isNotEmpty()) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent.toString())
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }
}
