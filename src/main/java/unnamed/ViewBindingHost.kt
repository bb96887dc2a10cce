/*
 * Two contracts: a marker type for things that own a view binding, and a host that exposes a
 * binding tied to a view lifecycle and can report whether it holds one yet.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/** Something that holds a view's binding (ViewBindingDelegate binds it for a [ViewBindingOwner]). */
interface ViewBindingOwner

/** Holds a binding for the life of its view. */
interface ViewBindingHost {
    val binding: ViewBinding

    fun ViewBindingOwner.bindViewLifecycle(binding: ViewBinding, viewLifecycleOwner: LifecycleOwner)

    fun hasBinding(): Boolean

    fun runIfHasBinding(action: () -> Unit)
}
