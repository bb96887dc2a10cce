/*
 * Binds the placeholder row for messages of an unknown kind; it holds the item model but sets no
 * views from it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R

/** Binding of item_list_item: the empty row a message of an unknown kind is shown as. */
class ItemListItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * A plain field: assigning it triggers no rebind.
     */
    var item: ItemListAdapter.ItemModel? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemListItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.item_list_item, parent, attach))
    }
}
