/*
 * Binding for one chooser row. Setting holder wires the row's tap to that holder, and setting item
 * copies its text and selection onto the views. The two setters are independent, so a usable row
 * needs both assigned.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R

/** Binding of login_profile_attr_item: one option, marked when it is the current value. */
class LoginProfileAttrItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val textView: TextView = root.findViewById(R.id.profileAttrText)
    val checkView: View = root.findViewById(R.id.profileAttrCheck)

    /** The row's holder: a tap on the row goes to its onItemClick. */
    var holder: ProfileAttrChooseDialog.ProfileAttrAdapter.ProfileAttrViewHolder? = null
        set(value) {
            field = value
            // The listener captures the holder assigned at this moment. Setting holder to null
            // leaves a listener that does nothing.
            root.setOnClickListener { value?.onItemClick() }
        }

    var item: ProfileAttrChooseDialog.ProfileAttrAdapter.ProfileAttrItem? = null
        set(value) {
            field = value
            textView.text = value?.text
            // Uses GONE, so an unselected row's mark takes no space. A null item also hides the
            // mark.
            checkView.visibility = if (value?.isSelected == true) View.VISIBLE else View.GONE
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = LoginProfileAttrItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.login_profile_attr_item, parent, attach))
    }
}
