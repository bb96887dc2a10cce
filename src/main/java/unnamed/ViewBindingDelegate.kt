package unnamed

import androidx.lifecycle.LifecycleOwner
import com.valletia.ai.common.util.whenDestroyed

class ViewBindingDelegate : ViewBindingHost {

    private var bindingHolder: BindingHolder? = null

    override val binding: BindingHolder
        get() {
            // Throws if read before bindViewLifecycle or after the view lifecycle ends. Guard
            // reads with hasBinding.
            return bindingHolder!!
        }

    override fun ViewBindingOwner.bindViewLifecycle(binding: BindingHolder, viewLifecycleOwner: LifecycleOwner) {
        bindingHolder = binding
        // Cleared on view destruction so the binding is not held past its view.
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
