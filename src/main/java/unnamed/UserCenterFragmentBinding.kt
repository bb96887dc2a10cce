/*
 * Hand-written bindings for the user centre page and its empty row. The page binding exposes the
 * refresh layout and the records list for UserCenterFragment. The empty-row binding holds no
 * views, only the root tag that SimpleDataBinding sets.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valletia.ai.business.user.impl.R

/** Binding of user_center_fragment: the chat records list in its refresh layout. */
class UserCenterFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * The property name differs from its id; the lookup uses smartRefreshLyt, so the layout must
     * keep that id.
     */
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.smartRefreshLyt)
    val recordList: RecyclerView = root.findViewById(R.id.recordList)

    companion object {
        @JvmStatic
        fun bind(view: View) = UserCenterFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.user_center_fragment, parent, attach))
    }
}

/** Binding of user_center_empty_item (the records' empty and logged-out row, bound by EmptyItemBinder). */
class UserCenterEmptyItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * Only bind is offered, so the row view is inflated by its item binder before being wrapped
     * here.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = UserCenterEmptyItemBinding(null, view)
    }
}
