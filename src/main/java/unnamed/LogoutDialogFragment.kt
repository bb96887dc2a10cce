/*
 * A bottom-laid-out dialog. show stores the caller's callback and displays the dialog under TAG,
 * and bindView attaches the binding so its buttons call back into dismissSafely and invokeOnOk.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.dismissIfAlive

/**
 * Asks whether to log out; the confirm button hands the dialog to the caller, who dismisses it
 * once the logout is done.
 */
class LogoutDialogFragment : BaseDialogFragment() {

    /**
     * Stays null unless set, as show does. While it is null, confirm does nothing.
     */
    var onOk: ((BaseDialogFragment) -> Unit)? = null

    override fun getThemeResId(): Int = R.style.LoginBottomInOutDialog

    override val layoutId: Int
        get() = R.layout.logout_dialog

    override fun bindView(view: View): ViewBinding {
        return LogoutDialogBinding.bind(view).apply {
            fragment = this@LogoutDialogFragment
            layoutBottom()
        }.also {
            // Window settings are applied after the binding is set up, and only if the dialog
            // already exists at that point.
            dialog?.applyWindow()
        }
    }

    fun dismissSafely() {
        dismissIfAlive()
    }

    fun invokeOnOk() {
        onOk?.invoke(this)
    }

    companion object {
        const val TAG = "LogoutDialog"

        fun show(fm: FragmentManager, onOk: (BaseDialogFragment) -> Unit) {
            val f = LogoutDialogFragment()
            f.onOk = onOk
            f.show(fm, TAG)
        }
    }
}
