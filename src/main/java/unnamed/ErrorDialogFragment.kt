/*
 * Shows a dialog for a failed page load. Its retry button appears only when the ErrorState carries
 * a retry callback. show creates the fragment, stores the state in a plain field and shows it
 * under a fixed tag; bindView reads that field when the view is bound. The binding class below
 * looks up the message and retry views by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.FragmentManager
import com.valletia.ai.common.util.R

/**
 * The dialog a page shows when its load failed (PageStateContext.showErrorDialog); its retry button
 * closes it and runs the state's retry. The state lives only in a field, like the other common
 * dialogs' callbacks.
 */
class ErrorDialogFragment : BaseDialogFragment() {

    override val layoutId: Int = R.layout.common_error_dialog

    var state: ErrorState? = null

    override fun bindView(view: View): CommonErrorDialogBinding =
        CommonErrorDialogBinding.bind(view).apply {
            // The callback is read once, at bind time, so a state assigned after binding does not
            // change the button or what it runs.
            val retry = state?.retry
            retryButton.visibility = if (retry != null) View.VISIBLE else View.GONE
            retryButton.setOnClickListener {
                // The dialog is dismissed first and retry runs after, so the retry always starts
                // with this dialog closed.
                dismissDialog()
                retry?.invoke()
            }
        }

    companion object {
        const val TAG = "ErrorDialogFragment"

        fun show(state: ErrorState, fragmentManager: FragmentManager): ErrorDialogFragment =
            ErrorDialogFragment().also {
                it.state = state
                it.show(fragmentManager, TAG)
            }
    }
}

/** Binding of common_error_dialog. */
class CommonErrorDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val messageView: TextView = root.findViewById(R.id.errorDialogMsg)
    val retryButton: TextView = root.findViewById(R.id.errorDialogRetry)

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonErrorDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_error_dialog, parent, attach))
    }
}
