/*
 * Binding for the option chooser dialog. It finds the title and list views, gives the list a
 * vertical LinearLayoutManager at construction, and shows the dialog's title whenever fragment is
 * assigned.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.user.impl.R

/** Binding of login_profile_attr_choose_dialog: a title and the list of options. */
class LoginProfileAttrChooseDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val titleView: TextView = root.findViewById(R.id.profileAttrTitle)
    /**
     * The layout manager is set here, so the RecyclerView can lay out rows as soon as an adapter
     * is attached.
     */
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.profileAttrList).apply {
        layoutManager = LinearLayoutManager(root.context)
    }

    /** The dialog whose title is shown. */
    var fragment: ProfileAttrChooseDialog? = null
        set(value) {
            field = value
            // Assigning null clears the title text.
            titleView.text = value?.title
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = LoginProfileAttrChooseDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.login_profile_attr_choose_dialog, parent, attach))
    }
}
