/*
 * Binds the rename dialog's views: setting originTitle fills the edit field, and setting fragment
 * routes the save button to that fragment's onSaveClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R

/** Binding of rename_record_dialog: the title being edited and the save button. */
class RenameRecordDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val renameEdittext: EditText = root.findViewById(R.id.renameEdittext)
    val renameSaveTv: TextView = root.findViewById(R.id.renameSaveTv)

    var originTitle: String? = null
        set(value) {
            field = value
            renameEdittext.setText(value)
            // Puts the cursor at the end of the filled title; a null title leaves an empty field
            // with the cursor at 0.
            renameEdittext.setSelection(renameEdittext.text.length)
        }

    var fragment: RenameRecordDialogFragment? = null
        set(value) {
            field = value
            // The lambda reads the property at click time, so the latest fragment is used and a
            // null one makes the click do nothing.
            renameSaveTv.setOnClickListener { fragment?.onSaveClick() }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = RenameRecordDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.rename_record_dialog, parent, attach))
    }
}
