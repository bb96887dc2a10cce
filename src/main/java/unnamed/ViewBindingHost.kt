package unnamed

import androidx.lifecycle.LifecycleOwner

/** Something that holds a view's binding (ViewBindingDelegate binds it for a [ViewBindingOwner]). */
interface ViewBindingOwner

/** Holds a binding for the life of its view. */
interface ViewBindingHost {
    val binding: BindingHolder

    fun ViewBindingOwner.bindViewLifecycle(binding: BindingHolder, viewLifecycleOwner: LifecycleOwner)

    fun hasBinding(): Boolean

    fun runIfHasBinding(action: () -> Unit)
}
