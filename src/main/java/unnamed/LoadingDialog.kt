/*
 * Shows a non-dimmed loading dialog with a message and a looping animation, placed near the top of
 * the screen. newInstance sets messageRes before calling show, and bindView copies that string
 * into the text view when it binds the layout. Whether the user can dismiss it depends on the
 * cancelable field, which starts false.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppString

class LoadingDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.common_loading_dialog

    @StringRes
    var messageRes: Int = R.string.loading

    @JvmField
    var cancelable = false
    override fun isCancelable(): Boolean = cancelable

    override fun androidx.fragment.app.DialogFragment.onFragmentAttach() {
    }

    /**
     * The cast holds because bindView returns a CommonLoadingDialogBinding.
     */
    override val binding: CommonLoadingDialogBinding
        get() = super.binding as CommonLoadingDialogBinding

    override fun bindView(view: View): ViewBinding {
        val bd = CommonLoadingDialogBinding.bind(view)
        bd.loadingText.text = getAppString(messageRes)
        // The animation starts as soon as the view is bound, without waiting for the dialog to
        // appear.
        bd.loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.common_loading_anim))
        return bd
    }

    override fun getThemeResId(): Int = R.style.CommonDialog_NoDim

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so gravity TOP with a 320 dp y offset can be applied here.
        val attributes = dialog?.window?.attributes?.apply {
            gravity = Gravity.TOP
            y = dpToPx(320F)
        }
        // The edited attributes are assigned back so the window takes the new position.
        dialog?.window?.attributes = attributes
    }

    companion object {
        fun newInstance(@StringRes content: Int, fragmentManager: FragmentManager): LoadingDialog {
            return LoadingDialog().apply {
                messageRes = content
                show(fragmentManager, LoadingDialog::class.java.simpleName)
            }
        }
    }
}
