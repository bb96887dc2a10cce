/*
 * Binding for the log-out confirmation, mirroring the log-off one. Views come from logout_dialog
 * by id, and the buttons respond only after fragment is assigned, which
 * LogoutDialogFragment.bindView does.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R

/** Binding of logout_dialog: a question with cancel and confirm buttons. */
class LogoutDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val cancelButton: TextView = root.findViewById(R.id.logoutCancel)
    val confirmButton: TextView = root.findViewById(R.id.logoutConfirm)

    /** The dialog the buttons act on: cancel closes it, confirm runs its callback. */
    var fragment: LogoutDialogFragment? = null
        set(value) {
            field = value
            cancelButton.setOnClickListener { value?.dismissSafely() }
            // Confirm calls invokeOnOk, which hands the dialog to onOk without dismissing it.
            // Cancel dismisses through dismissSafely.
            confirmButton.setOnClickListener { value?.invokeOnOk() }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = LogoutDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.logout_dialog, parent, attach))
    }
}
