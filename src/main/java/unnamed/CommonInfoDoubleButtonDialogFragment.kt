/*
 * A two-button dialog whose title, subtitle, button labels, title gravity, request key,
 * outside-cancel flag and night-mode flag travel in its arguments Bundle. The companion show
 * writes that bundle and the fragment reads each entry back lazily on first use. bindView binds
 * the layout, exposes the fragment to it as handler and sizes the window. A choice reaches callers
 * through dispatchResult, which invokes onResult, publishes a fragment result and then dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.valletia.ai.common.util.R

class CommonInfoDoubleButtonDialogFragment : BaseDialogFragment() {
    /**
     * Falls back to true when the argument is absent.
     */
    override fun isCancelableOutside() =
        requireArguments().getBoolean(CANCELABLE_OUTSIDE_KEY, true)

    private val layoutResId = R.layout.common_info_double_button_dialog
    override val layoutId: Int get() = layoutResId

    val leftLabel: String?
        by lazy { requireArguments().getString(LEFT_ARG) }
    val rightLabel: String?
        by lazy { requireArguments().getString(RIGHT_ARG) }
    val titleText: String?
        by lazy { requireArguments().getString(TITLE_ARG) }

    val subTitleText: String?
        by lazy { requireArguments().getString(SUB_TITLE_ARG) }
    /**
     * A subtitle that is missing or only whitespace counts as absent.
     */
    private val hasSubTitle by lazy { !subTitleText.isNullOrBlank() }
    private val titleGravity by lazy { requireArguments().getInt(TITLE_GRAVITY_ARG, Gravity.CENTER) }

    private val requestKey: String?
        by lazy { requireArguments().getString(REQUEST_ARG) }

    val isNightMode: Boolean by lazy {
        requireArguments().getBoolean(IS_NIGHT_MODE_KEY, false)
    }

    override val binding: CommonInfoDoubleButtonDialogBinding
        get() = super.binding as CommonInfoDoubleButtonDialogBinding

    /**
     * Defaults to a no-op so dispatchResult can call it unconditionally.
     */
    var onResult: (Boolean) -> Unit = {}
    fun dispatchResult(result: Boolean) {
        onResult(result)
        // The result bundle uses the request key both as the listener key and as the Boolean's
        // key, so a listener reads the answer back with that same key.
        if (null != requestKey) setFragmentResult(
            requestKey!!,
            bundleOf(requestKey!! to result)
        )
        // Dismissing last keeps the fragment attached while the callback and result are delivered.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, passing Gravity.START through show left-aligns the title instead of the
        // default Gravity.CENTER.
        binding.titleView.gravity = titleGravity
    }

    override fun bindView(view: View): ViewBinding {
        // Binding to viewLifecycleOwner ties the layout's observers to the view, not the fragment.
        val vh: ViewBinding = CommonInfoDoubleButtonDialogBinding.bind(view).apply {
            this.handler = this@CommonInfoDoubleButtonDialogFragment
            this.lifecycleOwner = viewLifecycleOwner
            // Only a true flag changes the root; false leaves its mode untouched.
            if (isNightMode){
                root.setNightMode(true)
            }
        }

        // 280dp wide, height wraps content
        dialog?.let { it.window?.run { decorView.setPadding(0, 0, 0, 0);setLayout(280f.dp, ViewGroup.LayoutParams.WRAP_CONTENT) } }

        return vh
    }

    companion object {
        const val TAG = "CommonInfoDoubleButtonDialogFragment"
        const val TITLE_ARG = "TITLE_KEY"
        const val SUB_TITLE_ARG = "SUB_TITLE_KEY"
        const val LEFT_ARG = "LEFT_KEY"
        const val RIGHT_ARG = "RIGHT_KEY"
        const val REQUEST_ARG = "REQUEST_KEY"
        const val CANCELABLE_OUTSIDE_KEY = "CANCELABLE_OUTSIDE"
        const val IS_NIGHT_MODE_KEY = "IS_NIGHT_MODE"
        const val TITLE_GRAVITY_ARG = "TITLE_GRAVITY"

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            subTitle: String = "",
            left: String,
            right: String,
            titleGravity: Int = Gravity.CENTER,
            requestKey: String = "",
            cancelableOutside: Boolean = true,
            isNightMode: Boolean = false,
            onClick: (Boolean) -> Unit = {}
        ) {
            // Appending hashCode to the tag gives each shown instance a distinct tag.
            CommonInfoDoubleButtonDialogFragment().apply {
                arguments = bundleOf(
                    TITLE_ARG to title,
                    SUB_TITLE_ARG to subTitle,
                    LEFT_ARG to left,
                    RIGHT_ARG to right,
                    TITLE_GRAVITY_ARG to titleGravity,
                    REQUEST_ARG to requestKey,
                    CANCELABLE_OUTSIDE_KEY to cancelableOutside,
                    IS_NIGHT_MODE_KEY to isNightMode
                )
                // onResult is kept as a plain property rather than in the arguments Bundle.
                this.onResult = onClick
            }.also { it.show(fragmentManager, "$TAG${it.hashCode()}") }
        }
    }
}
