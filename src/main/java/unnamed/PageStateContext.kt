/*
 * Shows loading and error overlays inside a fragment's container, plus an error dialog, driven by
 * the view model's pageState. observeState subscribes once per view lifecycle and sets context
 * first, which the lazily inflated bindings need. showLoading posts a timeout task 300 ms ahead,
 * replacing any earlier one. showErrorDialog keeps its dialog so that release, which
 * onFragmentDestroy also runs, can unpost the task and dismiss the dialog.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valletia.ai.common.util.getAppString

class PageStateContext : PageStateProvider {

    /**
     * Set when a view lifecycle appears; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    private val loadingBinding by lazy {
        LoadingStateBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
    }

    private val errorBinding by lazy {
        ErrorStateBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
    }

    private var pendingTimeout: LoadingTimeoutTask? = null

    private val delayMillis = 300L

    private var errorDialog: ErrorDialogFragment? = null

    override fun release(fragment: Fragment) {
        // 取消pending timeout
        pendingTimeout?.let {
            // The task is unposted from the main handler, cancelled, and cleared, so a second
            // release finds nothing to do.
            AppHandlers.mainHandler.removeCallbacks(it)
            it.cancel()
            pendingTimeout = null
        }
        // dismiss错误弹窗
        errorDialog?.takeIf { it.isAdded }?.let {
            it.dismiss()
            errorDialog = null
        }
    }

    private fun observeState(fragment: Fragment, viewModel: BaseViewModel, container: ViewGroup?) {
        // With the fragment as owner, this fires for each new view lifecycle, e.g. after the view
        // is recreated from the back stack; a null owner means the view is gone.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, { lifecycleOwner ->
            lifecycleOwner?.let {
                context = fragment.requireContext()
                viewModel.pageState.observe(fragment.viewLifecycleOwner) { state ->
                    when (state) {
                        is LoadingState -> {
                            // With a null container, loading and error states show no overlay at
                            // all.
                            container?.let {
                                loadingBinding.root.visibility = View.VISIBLE
                                errorBinding.root.visibility = View.GONE
                                // The parent check keeps the overlay from being added twice; a
                                // view still attached to an older container is left there.
                                if (loadingBinding.root.parent == null) {
                                    it.addView(
                                        loadingBinding.root,
                                        ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        )
                                    )
                                }
                                loadingBinding.tvMessage.text = state.message.getAppString()
                            }

                        }
                        is ErrorState -> {
                            container?.let {
                                loadingBinding.root.visibility = View.GONE
                                errorBinding.root.visibility = View.VISIBLE
                                if (errorBinding.root.parent == null) {
                                    it.addView(
                                        errorBinding.root,
                                        ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        )
                                    )
                                }
                                errorBinding.state = state
                            }
                        }
                        is ContentState -> {
                            // Content only hides the overlays; they stay in the container for
                            // reuse.
                            loadingBinding.root.visibility = View.GONE
                            errorBinding.root.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    override fun observeForFragment(fragment: PageFragment) {
        observeState(fragment, fragment.pageViewModel, fragment.pageContainer)
    }

    override fun observeForHost(fragment: BaseFragment<out BaseViewModel>) {
        observeState(fragment, fragment.viewModel, fragment.stateContainer)
    }

    /**
     * Each call unposts any earlier task and posts a new one delayMillis later, so rapid calls
     * leave only the last one to run.
     */
    override fun showLoading(fragment: Fragment, loading: LoadingState) {
        // 取消上一次pending的timeout
        pendingTimeout?.let { task ->
            AppHandlers.mainHandler.removeCallbacks(task)
        }
        // 创建新task
        pendingTimeout = LoadingTimeoutTask(LoadingState(), fragment).also { task ->
            AppHandlers.mainHandler.postDelayed(task, delayMillis)
        }
    }

    override fun showErrorDialog(
        fragment: Fragment,
        state: ErrorState?,
        onRefresh: () -> Unit
    ) {
        // Without a state, a default ErrorState is built whose retry runs onRefresh.
        val errorState = state ?: ErrorState(retry = onRefresh)
        // Keeping the dialog lets release dismiss it; a later call replaces the reference.
        errorDialog = ErrorDialogFragment.show(errorState, fragment.childFragmentManager)
    }

    override fun onFragmentDestroy(fragment: Fragment) {
        release(fragment)
    }
}
