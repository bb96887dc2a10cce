/*
 * Looks up the menu's three action buttons in the given root so callers can reach them. bind wraps
 * an existing view, while inflate first creates the view from the layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R

/** Binding of popup_menu: a reply's long-press menu (copy, share, delete). */
class PopupMenuBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * These ids must exist in the layout; a missing one fails when the binding is built.
     */
    val copyButton: TextView = root.findViewById(R.id.copyButton)
    val shareButton: TextView = root.findViewById(R.id.shareButton)
    val deleteButton: TextView = root.findViewById(R.id.deleteButton)

    companion object {
        @JvmStatic
        fun bind(view: View) = PopupMenuBinding(null, view)

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.popup_menu, parent, attach))
    }
}
