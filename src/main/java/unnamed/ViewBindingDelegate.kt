/*
 * Holds one ViewBinding from bindViewLifecycle until the callback registered through whenDestroyed
 * clears it. Reading binding outside that window fails, so callers can check with hasBinding or
 * use runIfHasBinding.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valletia.ai.common.util.whenDestroyed

class ViewBindingDelegate : ViewBindingHost {

    private var bindingHolder: ViewBinding? = null

    override val binding: ViewBinding
        get() {
            // Throws NullPointerException before binding or after the view lifecycle is destroyed.
            return bindingHolder!!
        }

    override fun ViewBindingOwner.bindViewLifecycle(binding: ViewBinding, viewLifecycleOwner: LifecycleOwner) {
        bindingHolder = binding
        viewLifecycleOwner.whenDestroyed {
            bindingHolder = null
        }
    }

    override fun hasBinding(): Boolean {
        return bindingHolder != null
    }

    override fun runIfHasBinding(action: () -> Unit) {
        if (hasBinding()) {
            action()
        }
    }
}
