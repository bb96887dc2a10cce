/*
 * Connects the SmartRefreshLayout in a RefreshFragment's view to that fragment's list view model,
 * giving the list pull-to-refresh and pull-up load-more. registerRefreshView must be called first.
 * It stores the fragment and recycler, then sets up the header, footer, listeners and LiveData
 * observers each time a new view is created. The header and footer views are inflated once and
 * reused across view recreations. The view model's enabledLiveData turns refresh and load-more on
 * or off, and its stateLiveData ends the header and footer animations.
 */
package com.valletia.ai.common.ui.list.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import unnamed.LoadMoreItem
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.debounce
import com.valletia.ai.common.util.dp
import com.valletia.ai.common.util.findChildOfType
import com.valletia.ai.common.util.getAppString

class RefreshViewDelegate : IRefreshView {
    /**
     * Set by registerRefreshView; until then every view lookup here returns false or null.
     */
    private var fragment: Fragment? = null

    private var recyclerView: RecyclerView? = null
    private var loadMoreEnabled: Boolean = false
    private var footerEnabled: Boolean = false
    val tag: String = "RefreshViewDelegate"

    /**
     * Always true, so the refresh header is installed whenever a header view exists.
     */
    private val headerEnabled = true


    /**
     * Looks the layout up by id first and falls back to findChildOfType. It reports false when
     * there is no fragment, no view or no layout.
     */
    override fun isRefreshing(): Boolean {
        val fragment = fragment ?: return false
        val view = fragment.view ?: return false
        val smartRefreshLyt = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
            ?: findChildOfType<SmartRefreshLayout>(view, SmartRefreshLayout::class)
            ?: return false
        return smartRefreshLyt.isRefreshing
    }

    /**
     * Lazy runs only once. If the fragment has no view at the first access, null is cached and no
     * header is ever shown.
     */
    override val headerView: View? by lazy {
        val view = fragment?.view as? ViewGroup ?: return@lazy null
        LayoutInflater.from(view.context)
            .inflate(R.layout.common_list_loading_layout, view, false)
            .apply {
                setPadding(0, dp(16f), 0, dp(16f))
            }
    }

    override fun isHeaderEnabled(): Boolean = headerEnabled

    override fun isFooterEnabled(): Boolean = footerEnabled
    override fun isLoadMoreEnabled(): Boolean = loadMoreEnabled
    /**
     * Inflated from the same layout as the header, but kept as a separate instance so both can be
     * attached at once.
     */
    override val footerView: View? by lazy {
        val view = fragment?.view as? ViewGroup ?: return@lazy null
        LayoutInflater.from(view.context)
            .inflate(R.layout.common_list_loading_layout, view, false)
            .apply {
                setPadding(0, dp(16f), 0, dp(16f))
            }
    }

    // Re-checks the list state once scrolling has come to rest.
    class LoadMoreScrollListener(
        refreshFragment: RefreshFragment,
        layout: SmartRefreshLayout,
        recycler: RecyclerView
    ) :
        RecyclerView.OnScrollListener() {
        /**
         * Debounced so a burst of idle scroll states leads to one check. Refresh is switched off
         * only when load-more is enabled, the list state is idle, no load is running and the list
         * can still scroll further down.
         */
        val loadMoreCheck: () -> Unit = debounce {
            if (refreshFragment.isLoadMoreEnabled()) {
                val state = refreshFragment.getListViewModel().stateLiveData.value
                if (state?.isIdleItem() == true && !layout.isLoading && recycler.canScrollVertically(
                        1
                    )
                ) {
                    layout.isRefreshing
                    layout.setEnableRefresh(false)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only a list that has come to rest is checked, never one mid-fling or mid-drag.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            loadMoreCheck.invoke()
        }
    }

    override fun RefreshFragment.registerRefreshView() {
        this@RefreshViewDelegate.fragment = this
        this@RefreshViewDelegate.recyclerView = getRecyclerView()
        // Runs again for every recreated view, so each new view's layout is set up from scratch.
        // The owner-scoped observers below are dropped when that view is destroyed.
        viewLifecycleOwnerLiveData.observe(
            this,
            Observer { owner ->
                if (owner == null) return@Observer
                val smartRefreshLyt =
                    view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
                        ?: return@Observer
                // Load-more then starts only from a pull on the footer, not automatically at the
                // end of the list.
                smartRefreshLyt.setEnableAutoLoadMore(false)
                val recycler = getRecyclerView()
                if (recycler != null) {
                    // A new listener is added on every view creation, bound to that view's layout.
                    recycler.addOnScrollListener(
                        LoadMoreScrollListener(
                            this,
                            smartRefreshLyt,
                            recycler
                        )
                    )
                }
                // The cached header and footer still sit in the old layout when the view was
                // recreated, so they are taken out of it first.
                val header = headerView?.apply { (parent as? ViewGroup)?.removeView(this) }
                if (isHeaderEnabled() && header != null) {
                    // Translate makes the header slide in with the content instead of sitting
                    // behind it.
                    smartRefreshLyt.setRefreshHeader(object : RefreshHeaderWrapper(header) {
                        override fun getSpinnerStyle(): SpinnerStyle {
                            return SpinnerStyle.Translate
                        }
                    })
                    smartRefreshLyt.setOnRefreshListener { getListViewModel().refresh(false) }
                    // The header can be dragged to twice its own height.
                    smartRefreshLyt.setHeaderMaxDragRate(2f)
                    getListViewModel().enabledLiveData.observe(
                        viewLifecycleOwner,
                        Observer { hasMore ->
                            smartRefreshLyt.setEnableRefresh(isHeaderEnabled() && hasMore)
                        })
                    getListViewModel().stateLiveData.observe(
                        viewLifecycleOwner,
                        Observer {
                            it ?: return@Observer
                            // A sticky header state blocks refresh. An interactive state
                            // re-enables it, but only if enabledLiveData is true, and then ends
                            // the running refresh.
                            if (it.isStickyHeaderItem()) {
                                smartRefreshLyt.isRefreshing
                                smartRefreshLyt.setEnableRefresh(false)
                            } else if (it.isInteractiveItem()) {
                                if (getListViewModel().enabledLiveData.value == true) {
                                    smartRefreshLyt.setEnableRefresh(true)
                                }
                                smartRefreshLyt.finishRefresh(Math.pow(2.0, 16.0).toInt() * 450)
                            }
                        })
                } else {
                    smartRefreshLyt.setEnableRefresh(false)
                }

                val footer = footerView?.apply { (parent as? ViewGroup)?.removeView(this) }
                if (isFooterEnabled() && footer != null) {
                    smartRefreshLyt.setRefreshFooter(object : RefreshFooterWrapper(footer) {
                        // Filled when the layout first asks for the footer view; before that,
                        // state changes leave the text unchanged.
                        private var loadingText: TextView? = null
                        override fun getView(): View {
                            return super.getView().apply {
                                loadingText =
                                    findViewById<TextView>(R.id.commonLoadingTv)
                            }
                        }

                        override fun getSpinnerStyle(): SpinnerStyle {
                            return SpinnerStyle.Translate
                        }

                        override fun onStateChanged(
                            refreshLayout: RefreshLayout,
                            oldState: RefreshState,
                            newState: RefreshState
                        ) {
                            // Only these two states change the label; every other state keeps the
                            // last text.
                            when (newState) {
                                RefreshState.ReleaseToLoad -> {
                                    loadingText?.setText(getAppString(R.string.release_to_load_more))
                                }

                                RefreshState.Loading -> {
                                    loadingText?.setText(getAppString(R.string.list_loading))
                                }

                                else -> {}
                            }
                        }
                    })
                    smartRefreshLyt.setOnLoadMoreListener { getListViewModel().loadMore() }
                    smartRefreshLyt.setFooterMaxDragRate(2f)
                    getListViewModel().stateLiveData.observe(
                        viewLifecycleOwner,
                        Observer {
                            // A LoadMoreItem state ends the footer's loading animation.
                            if (it is LoadMoreItem) {
                                smartRefreshLyt.finishLoadMore()
                            }
                        })
                    getListViewModel().enabledLiveData.observe(
                        viewLifecycleOwner,
                        Observer { hasMore ->
                            smartRefreshLyt.setEnableLoadMore(hasMore)
                        })
                    // A list too short to fill the screen cannot trigger load-more.
                    smartRefreshLyt.setEnableLoadMoreWhenContentNotFull(false)
                } else {
                    smartRefreshLyt.setEnableLoadMore(false)
                }
            })
    }

    /**
     * Reading headerView here can trigger its inflation. Nothing happens if it resolves to null.
     */
    override fun setHeaderBackgroundColor(color: Int) {
        this.headerView?.setBackgroundColor(color)
    }
}
