/*
 * Wires pull-to-refresh on the home category fragment's SmartRefreshLayout. registerRefreshView
 * finds the layout, installs a translating loading header and sends each pull to handleRefresh.
 * handleRefresh ignores the recent tab, closes the spinner with a toast when offline, or asks the
 * fragment's view model to refresh categories. The spinner otherwise closes once the view model's
 * loadState holds anything other than LoadingState. Load-more is turned off.
 */
package com.valletia.ai.business.home.impl.contract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import com.valletia.ai.common.util.isNetworkAvailable
import com.valletia.ai.common.util.showAppResToast
import unnamed.LoadingState
import unnamed.RefreshRegistrar

class HomeRefresh : RefreshRegistrar {

    override fun HomeCategoryContainerFragment.registerRefreshView() {
        // With no fragment view, or no layout with this id inside it, nothing is registered.
        val refreshView = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
            ?: return
        refreshView.setOnRefreshListener { handleRefresh(this, refreshView, it) }
        // The view was non-null at the lookup above, so the assertion holds in this same call. The
        // header is inflated against the fragment root for its layout params.
        refreshView.setRefreshHeader(object : RefreshHeaderWrapper(inflateLoadingView(this@registerRefreshView.view!!)) {
            override fun getSpinnerStyle(): SpinnerStyle {
                return SpinnerStyle.Translate
            }

            // Header state changes are ignored; the loading layout is shown as is.
            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }
        })

        // Lets the header be pulled to twice its own height.
        refreshView.setHeaderMaxDragRate(2f)
        refreshView.setEnableRefresh(true)

        // Any non-loading state closes the spinner, whether the load succeeded or failed. The
        // observer is bound to the fragment's lifecycle.
        viewModel.loadState.observe(this) {
            if (it !is LoadingState) {
                finishRefresh(refreshView)
            }
        }
        refreshView.setEnableLoadMore(false)
    }

    private fun inflateLoadingView(v: View): View {
        return LayoutInflater.from(v.context).inflate(
            R.layout.common_list_loading_layout,
            v as ViewGroup, false
        )
    }

    private fun handleRefresh(
        fragment: HomeCategoryContainerFragment,
        smartRefreshLayout: SmartRefreshLayout,
        refreshLayout: RefreshLayout
    ) {
        if (fragment.isRecentSelected) {
            //recent page no need refresh
            return
        }

        if (!isNetworkAvailable()) {
            showAppResToast(R.string.network_error_and_retry_toast)
            // Closing is posted to the layout's queue rather than done inside the refresh
            // listener.
            smartRefreshLayout.post { finishRefresh(smartRefreshLayout) }
            return
        }

        // The callback's boolean chooses between jumping to the first non-recent tab and
        // refreshing the child fragments.
        fragment.viewModel.refreshCategories(requestNow = true) {
            if (it) {
                fragment.scrollToFirstNonRecentTab()
            } else {
                fragment.refreshChildFragments()
            }
        }
    }

    private fun finishRefresh(smartRefreshLayout: SmartRefreshLayout) {
        smartRefreshLayout.finishRefresh()
    }
}
