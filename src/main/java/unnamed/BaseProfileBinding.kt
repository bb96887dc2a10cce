/*
 * Keeps the two variables in protected JvmField fields that the subclass setters fill; both
 * setters accept null. localFieldCount is passed through to ViewDataBinding unchanged.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * The variables of login_profile_edit_fragment's binding ([LoginProfileBinding]): the listener whose
 * values the rows show and the view model the clicks go to.
 */
abstract class BaseProfileBinding(bindingComponent: DataBindingComponent?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount) {

    @JvmField
    protected var listener: ProfileViewModel.ProfileListener? = null

    @JvmField
    protected var viewModel: ProfileViewModel? = null

    abstract fun setListener(listener: ProfileViewModel.ProfileListener?)

    abstract fun setViewModel(viewModel: ProfileViewModel?)
}
