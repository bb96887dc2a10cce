/*
 * Shows a dialog with a title and three labelled buttons, configured entirely through its
 * arguments bundle. The companion show() packs the title, labels, gravity, request key and flags
 * into the bundle, attaches the click callback and shows the fragment. The lazy properties read
 * those values back on first use, so arguments must be set before any of them is touched. bindView
 * hands the fragment and view lifecycle to the binding. onButtonClicked reports a click first to
 * the callback, then as a fragment result under the request key, and then dismisses if configured.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.databinding.CommonInfoTripleButtonDialogBinding

class CommonInfoTripleButtonDialogFragment : BaseDialogFragment() {
    override val layoutId = R.layout.common_info_triple_button_dialog
    /**
     * 点击响应回调
     */
    var onClickListener: (BaseDialogFragment?, ButtonPosition) -> Unit = { _, _ -> }

    /**
     * Each lazy value is read from requireArguments() on first access, which throws if arguments
     * were never set.
     */
    val topLabel: String? by lazy { requireArguments().getString(TOP_KEY) }
    val midLabel: String? by lazy { requireArguments().getString(MID_KEY) }
    val bottomLabel: String? by lazy { requireArguments().getString(BOTTOM_KEY) }
    val titleLabel: String? by lazy { requireArguments().getString(TITLE_KEY) }
    /**
     * Falls back to Gravity.CENTER when the key is absent.
     */
    val titleGravity: Int by lazy { requireArguments().getInt(TITLE_GRAVITY_KEY, Gravity.CENTER) }
    val requestKey: String? by lazy { requireArguments().getString(REQUEST_KEY) }
    val isDismissAfterClick: Boolean by lazy { requireArguments().getBoolean(DISMISS_AFTER_CLICK_KEY) }
    val isNightMode: Boolean by lazy { requireArguments().getBoolean(IS_NIGHT_MODE_KEY, false) }

    override fun isCancelableOutside(): Boolean {
        // A missing key means the dialog can be cancelled by touching outside it.
        return requireArguments().getBoolean(CANCELABLE_OUTSIDE_KEY, true)
    }

    /**
     * 获取viewBinding
     */
    override val binding: CommonInfoTripleButtonDialogBinding
        get() = super.binding as CommonInfoTripleButtonDialogBinding

    fun onButtonClicked(idx: ButtonPosition) {
        onClickListener(
                if (isDismissAfterClick) {
                    null
                } else {
                    this
                },
                idx
        )
        // The request key serves as both the result key and the bundle key. For example, key
        // "pick" yields result "pick" with bundle {"pick": MID}.
        requestKey?.let { rKey -> setFragmentResult(rKey, bundleOf(rKey to idx)) }
        if (isDismissAfterClick) {
            // Runs last, after the callback and the fragment result have been delivered.
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied after binding, so it replaces whatever gravity the layout gave tvTitle.
        binding.tvTitle.gravity = titleGravity
    }

    /**
     * viewBinding绑定布局
     */
    override fun bindView(view: View): CommonInfoTripleButtonDialogBinding {
        return CommonInfoTripleButtonDialogBinding.bind(view).apply {
            // Exposes the fragment to the layout binding, and the view lifecycle owner lets data
            // observed in the layout update.
            fragment = this@CommonInfoTripleButtonDialogFragment
            lifecycleOwner = viewLifecycleOwner
            if (isNightMode) {
                root.applyTransparent(true)
            }
            dialog?.window?.apply {
                // Clearing the decor padding and fixing the width at 280dp makes the window
                // exactly the dialog's width, with its height following the content.
                decorView.setPadding(0, 0, 0, 0)
                setLayout(
                        DensityUtils.dp(280F),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    enum class ButtonPosition : Parcelable {
        TOP, MID, BOTTOM;

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ButtonPosition> = object : Parcelable.Creator<ButtonPosition> {
                override fun createFromParcel(source: Parcel): ButtonPosition {
                    // Restores the constant by name, matching writeToParcel. A null or unknown
                    // name throws.
                    return ButtonPosition.valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<ButtonPosition?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    companion object {
        private const val DISMISS_AFTER_CLICK_KEY = "DISMISS_AFTER_CLICK"
        private const val CANCELABLE_OUTSIDE_KEY = "CANCELABLE_OUTSIDE"
        private const val IS_NIGHT_MODE_KEY = "IS_NIGHT_MODE"
        private const val TAG = "CommonInfoDoubleButtonDialogFragment"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val TOP_KEY = "TOP_KEY"
        private const val MID_KEY = "MID_KEY"
        private const val BOTTOM_KEY = "BOTTOM_KEY"
        private const val TITLE_GRAVITY_KEY = "TITLE_GRAVITY"
        private const val REQUEST_KEY = "REQUEST_KEY"
        fun show(
                fragmentManager: FragmentManager,
                title: String,
                top: String,
                mid: String,
                bottom: String,
                titleGravity: Int = Gravity.CENTER,
                requestKey: String = "",
                cancelableOutside: Boolean = true,
                dismissAfterClick: Boolean = true,
                isNightMode: Boolean = false,
                onClick: (BaseDialogFragment?, ButtonPosition) -> Unit = { _, _ -> }
        ) {
            CommonInfoTripleButtonDialogFragment().apply {
                arguments = bundleOf(
                        TITLE_KEY to title,
                        TOP_KEY to top,
                        MID_KEY to mid,
                        BOTTOM_KEY to bottom,
                        TITLE_GRAVITY_KEY to titleGravity,
                        REQUEST_KEY to requestKey,
                        CANCELABLE_OUTSIDE_KEY to cancelableOutside,
                        DISMISS_AFTER_CLICK_KEY to dismissAfterClick,
                        IS_NIGHT_MODE_KEY to isNightMode,
                )
                onClickListener = onClick
                // Appending hashCode gives each instance its own tag, so several of these dialogs
                // can be shown at once without tag clashes.
                show(fragmentManager, "$TAG${this.hashCode()}")
            }
        }
    }
}
