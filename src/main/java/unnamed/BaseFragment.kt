/*
 * Ties a view model type to ContainerFragment; each subclass provides its own viewModel.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.valletia.ai.common.ui.fragment.ContainerFragment

/**
 * A ContainerFragment with its view model.
 */
abstract class BaseFragment<VM : ViewModel> : ContainerFragment() {
    abstract val viewModel: VM
}
