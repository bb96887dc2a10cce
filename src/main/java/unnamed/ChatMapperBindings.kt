/*
 * Three bindings that add nothing to SimpleDataBinding: each passes its component and root view on
 * and looks up no child views.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent

/*
 * Bindings of the chat layouts the chat's DataBinderMapperImpl lists that no screen shows (a bot's
 * abilities, an invalid message row): their layouts hold only their root.
 */

class ChatAbilityDialogBinding(bindingComponent: DataBindingComponent?, root: View) : SimpleDataBinding(bindingComponent, root)

class ChatAbilityItemBinding(bindingComponent: DataBindingComponent?, root: View) : SimpleDataBinding(bindingComponent, root)

class ChatInvalidateItemBinding(bindingComponent: DataBindingComponent?, root: View) : SimpleDataBinding(bindingComponent, root)
