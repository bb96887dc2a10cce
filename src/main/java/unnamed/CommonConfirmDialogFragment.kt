/*
 * Shows a confirm dialog whose texts and flags travel in the fragment arguments: show fills them
 * and the properties read them back lazily. bindView hands the fragment to the data-binding
 * layout, makes links in the description tappable and sizes the window. A button choice goes
 * through notifyResultAndDismiss, which calls the in-memory callback, posts a fragment result
 * under the request key, then dismisses if asked.
 */
package unnamed

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.databinding.CommonConfirmDialogBinding

class CommonConfirmDialogFragment : BaseDialogFragment() {
    companion object {
        const val SINGLE_BTN_KEY = "SINGLE_BTN"
        const val CANCELABLE_OUTSIDE_KEY = "CANCELABLE_OUTSIDE"
        const val REQUEST_KEY_NAME = "REQUEST_KEY"
        const val TAG = "CommonConfirmDialogFragment"
        const val TITLE_KEY = "TITLE_KEY"
        const val DESC_KEY = "DESC_KEY"
        const val DESC_ALIGN_KEY = "DESC_ALIGN_KEY"
        const val BTN_CONFIRM_KEY = "BTN_CONFIRM_KEY"
        const val BTN_CANCEL_KEY = "BTN_CANCEL_KEY"
        const val DISMISS_AFTER_CLICK_KEY = "DISMISS_AFTER_CLICK"
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            desc: CharSequence,
            descAlign: Int = Gravity.CENTER,
            btnConfirm: String,
            btnCancel: String = "",
            singleButton: Boolean = false,
            dismissAfterClick: Boolean = true,
            cancelableOutside: Boolean = true,
            requestKey: String = "",
            onClick: (dialog: CommonConfirmDialogFragment, confirm: Boolean) -> Unit = { _, _ -> },
        ) {
            // The callback is set on this instance, not put in the bundle. A copy the system
            // rebuilds from its arguments keeps the bundled values but gets the no-op default
            // callback.
            CommonConfirmDialogFragment().apply {
                arguments = bundleOf(
                    TITLE_KEY to title,
                    DESC_KEY to desc,
                    DESC_ALIGN_KEY to descAlign,
                    BTN_CONFIRM_KEY to btnConfirm,
                    BTN_CANCEL_KEY to btnCancel,
                    REQUEST_KEY_NAME to requestKey,
                    DISMISS_AFTER_CLICK_KEY to dismissAfterClick,
                    CANCELABLE_OUTSIDE_KEY to cancelableOutside,
                    SINGLE_BTN_KEY to singleButton
                )
                this.onClick = onClick
            }.show(fragmentManager, TAG)
        }
    }

    override val layoutId: Int = R.layout.common_confirm_dialog

    var onClick: (dialog: CommonConfirmDialogFragment, confirm: Boolean) -> Unit = { _, _ -> }

    /**
     * Each argument property reads the bundle only on first access. requireArguments throws for a
     * fragment created without arguments, which show never does.
     */
    val title: String? by lazy { requireArguments().getString(TITLE_KEY) }

    val desc: CharSequence? by lazy { requireArguments().getCharSequence(DESC_KEY) }

    private val descAlign: Int by lazy { requireArguments().getInt(DESC_ALIGN_KEY) }

    val confirmButtonText: String? by lazy { requireArguments().getString(BTN_CONFIRM_KEY) }

    val cancelButtonText: String? by lazy { requireArguments().getString(BTN_CANCEL_KEY) }

    val singleButton: Boolean by lazy { requireArguments().getBoolean(SINGLE_BTN_KEY) }

    private val dismissAfterClick: Boolean by lazy {
        requireArguments().getBoolean(
            DISMISS_AFTER_CLICK_KEY
        )
    }
    private val requestKey: String? by lazy { requireArguments().getString(REQUEST_KEY_NAME) }

    /**
     * Read on each call rather than cached; a missing key counts as cancelable.
     */
    override fun isCancelableOutside(): Boolean =
        requireArguments().getBoolean(CANCELABLE_OUTSIDE_KEY, true)

    override val binding: CommonConfirmDialogBinding
        get() = super.binding as CommonConfirmDialogBinding

    /**
     * The callback runs while the dialog is still open. The result bundle then stores confirm
     * under the REQUEST_KEY_NAME key, and only after that may dismissDialog run. With
     * dismissAfterClick false, the dialog stays up until closed elsewhere, for example through the
     * dialog passed to onClick.
     */
    fun notifyResultAndDismiss(confirm: Boolean) {
        onClick(this, confirm)
        requestKey?.let { setFragmentResult(it, bundleOf(REQUEST_KEY_NAME to confirm)) }
        if (dismissAfterClick) {
            dismissDialog()
        }
    }

    override fun bindView(view: View): CommonConfirmDialogBinding {
        return CommonConfirmDialogBinding.bind(view).apply {
            // The fragment variable lets layout expressions reach this fragment's public texts and
            // flags. The view lifecycle owner ties their observation to this dialog's view.
            fragment = this@CommonConfirmDialogFragment
            lifecycleOwner = viewLifecycleOwner
            descView.apply {
                // LinkMovementMethod makes clickable spans in the description respond to taps, and
                // the transparent highlight hides the tap colour.
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()
            }
            dialog?.window?.let { dialogWindow ->
                dialogWindow.decorView.setPadding(0, 0, 0, 0)
                dialogWindow.setLayout(280f.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

}
