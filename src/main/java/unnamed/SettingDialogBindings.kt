/*
 * Hand-written view bindings for the nickname edit dialog and the share dialog, both built on
 * SimpleDataBinding. Each class looks up its views once in the constructor, so the layout must
 * contain every id, or the non-null property fails at construction. Click handling is wired only
 * when the host sets fragment: the setter stores the value and then binds the buttons to it. Until
 * then, a binding's buttons do nothing. bind wraps an existing view, and inflate inflates the
 * layout and passes the result to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.business.setting.impl.ui.NicknameDialog

/** Binding of setting_name_edit_dialog. */
class SettingNameEditDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val nicknameEt: EditText = root.findViewById(R.id.nicknameEt)
    val nicknameCancelTv: TextView = root.findViewById(R.id.nicknameCancelTv)
    val nicknameConfirmTv: TextView = root.findViewById(R.id.nicknameConfirmTv)

    var fragment: NicknameDialog? = null
        set(value) {
            field = value
            // Null only clears the field; listeners attached by an earlier non-null value stay on
            // the views and keep calling that earlier fragment.
            value ?: return
            nicknameCancelTv.setOnClickListener { value.dismissDialog() }
            // The text is read when the confirm view is tapped, so save receives whatever the
            // field holds then, including an empty string.
            nicknameConfirmTv.setOnClickListener { value.save(nicknameEt.text.toString()) }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingNameEditDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_name_edit_dialog, parent, attach))
    }
}

/** Binding of setting_share_dialog. */
class SettingShareDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val shareVipTv: TextView = root.findViewById(R.id.shareVipTv)
    val shareCloseTv: TextView = root.findViewById(R.id.shareCloseTv)

    var fragment: SettingShareDialog? = null
        set(value) {
            field = value
            value ?: return
            shareVipTv.setOnClickListener { value.shareToApps() }
            shareCloseTv.setOnClickListener { value.dismissDialog() }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingShareDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_share_dialog, parent, attach))
    }
}

typealias SettingShareBinding = SettingShareDialogBinding
