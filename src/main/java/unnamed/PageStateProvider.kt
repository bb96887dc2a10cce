/*
 * Declares the page-state service and the two pieces it works with. PageFragment exposes the view
 * model and container that a page's state is shown from. LoadingTimeoutTask is a posted runnable
 * that later switches a page to loading unless it is cancelled first.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valletia.ai.common.ui.fragment.ContainerFragment

/**
 * Shows a page's load state (PageStateContext): its loading and error views while the view model's
 * pageState says so, a delayed loading state, an error dialog.
 */
interface PageStateProvider {
    fun release(fragment: Fragment)

    fun observeForFragment(fragment: PageFragment)

    fun observeForHost(fragment: BaseFragment<out BaseViewModel>)

    fun showLoading(fragment: Fragment, loading: LoadingState)

    fun showErrorDialog(fragment: Fragment, state: ErrorState?, onRefresh: () -> Unit)

    fun onFragmentDestroy(fragment: Fragment)
}

/** A page whose load state PageStateContext shows in [pageContainer]. */
abstract class PageFragment : ContainerFragment() {
    abstract val pageViewModel: BaseViewModel

    abstract val pageContainer: ViewGroup?
}

/**
 * Posted by PageStateContext.showLoading: once run, the page's view model goes to [state] (its
 * loading view shows), unless [cancel] came first.
 */
class LoadingTimeoutTask(private val state: LoadingState, private val fragment: Fragment) : Runnable {

    /**
     * Volatile so that a cancel made on another thread is seen when run executes.
     */
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        // A fragment that is no longer added gets no state change.
        if (cancelled || !fragment.isAdded) return
        // A PageFragment's pageViewModel is preferred. Otherwise a BaseFragment's viewModel is
        // used if it is a BaseViewModel, and with neither, nothing happens.
        val viewModel = (fragment as? PageFragment)?.pageViewModel
            ?: (fragment as? BaseFragment<*>)?.viewModel as? BaseViewModel
        viewModel?.pageState?.value = state
    }
}
