/*
 * Subclasses supply a layout id and a bindView that wraps the inflated view. The base class
 * inflates in onCreateView, stores the binding in onViewCreated and drops it in onDestroyView.
 * onStart applies the outside-touch rule and gives a content-wrapping window the root's declared
 * width.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.valletia.ai.common.util.R

/**
 * The app's dialogs: inflates [layoutId] in the [getThemeResId] theme and binds it through
 * [bindView]; [isCancelableOutside] decides whether a touch outside closes it.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Zero means no layout: onCreateView returns null and no view is created.
     */
    open val layoutId: Int = 0

    private var viewBinding: ViewBinding? = null

    open val binding: ViewBinding
        get() = checkNotNull(viewBinding) { "binding is only available between onViewCreated and onDestroyView" }

    /**
     * Returning null leaves the binding unset, so reading binding then throws.
     */
    open fun bindView(view: View): ViewBinding? = null

    open fun getThemeResId(): Int = R.style.CommonDialog

    open fun isCancelableOutside(): Boolean = true

    /** Called once the dialog is attached to its host. */
    open fun DialogFragment.onFragmentAttach() {}

    override fun getTheme(): Int = getThemeResId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onFragmentAttach()
    }

    /** The layout root's width: the dialog's setContentView drops the root's params, onStart gives it to the window. */
    private var rootWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (layoutId != 0) {
            // Inflating against a parent with attach set to false gives the root its layout
            // params, so its width can be read. The parent is the real container or a throwaway
            // FrameLayout. A match_parent root, for example, is stored as MATCH_PARENT.
            inflater.inflate(layoutId, container ?: FrameLayout(inflater.context), false).also { rootWidth = it.layoutParams.width }
        } else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = bindView(view)
    }

    override fun onStart() {
        super.onStart()
        // isCancelableOutside is read again on every start.
        dialog?.setCanceledOnTouchOutside(isCancelableOutside())
        // A floating window still wrapping its content takes the root's width (a set size stays).
        dialog?.window?.takeIf { it.attributes.width == ViewGroup.LayoutParams.WRAP_CONTENT }
            ?.setLayout(rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    fun dismissDialog() {
        // The isAdded check makes a repeated call, or one made after the fragment has left, do
        // nothing. Allowing state loss lets the call run after onSaveInstanceState.
        if (isAdded) dismissAllowingStateLoss()
    }
}
