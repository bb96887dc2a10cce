package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R

/*
 * Bindings of the common layouts that no code of the app binds to views or variables: each holds
 * only its root (common/util's and common/resources' DataBinderMapperImpl create them).
 */

/** Binding of common_action_more_item. */
class CommonActionMoreItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonActionMoreItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_action_more_item, parent, attach))
    }
}

/** Binding of common_chat_with_npc. */
class CommonChatWithNpcBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonChatWithNpcBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_chat_with_npc, parent, attach))
    }
}

/** Binding of common_info_single_button_dialog. */
class CommonInfoSingleButtonDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonInfoSingleButtonDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_info_single_button_dialog, parent, attach))
    }
}

/** Binding of common_list_loadmore_item_layout. */
class CommonListLoadmoreItemLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonListLoadmoreItemLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_list_loadmore_item_layout, parent, attach))
    }
}

/** Binding of common_origin_tag_layout. */
class CommonOriginTagLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonOriginTagLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_origin_tag_layout, parent, attach))
    }
}

/** Binding of common_origin_tag_with_permission_layout. */
class CommonOriginTagWithPermissionLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonOriginTagWithPermissionLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_origin_tag_with_permission_layout, parent, attach))
    }
}

/** Binding of common_network_error_layout (common/resources' mapper). */
class CommonNetworkErrorLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommonNetworkErrorLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_network_error_layout, parent, attach))
    }
}
