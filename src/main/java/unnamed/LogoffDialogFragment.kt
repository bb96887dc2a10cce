/*
 * Log-off confirmation dialog: show() creates the fragment, stores the onOk callback and shows it
 * under TAG. bindView hands the fragment to the layout binding so its views can call invokeOnOk or
 * dismissSafely.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.dismissIfAlive

class LogoffDialogFragment : BaseDialogFragment() {

    /**
     * Kept only in memory, so a fragment the system recreates has null here and invokeOnOk then
     * does nothing.
     */
    var onOk: ((BaseDialogFragment) -> Unit)? = null

    override fun getThemeResId(): Int {
        return R.style.LoginBottomInOutDialog
    }

    override val layoutId: Int
        get() = R.layout.logoff_dialog

    override fun bindView(view: View): ViewBinding {
        return LogoffDialogBinding.bind(view).apply {
            fragment = this@LogoffDialogFragment
            layoutBottom()
        }.also {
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
        const val TAG = "LogoffDialog"

        fun show(fm: FragmentManager, onOk: (BaseDialogFragment)->Unit) {
            val f = LogoffDialogFragment()
            f.onOk = onOk
            f.show(fm, TAG)
        }
    }
}
