/*
 * Implemented by RefreshViewDelegate and delegated to by RefreshFragment. registerRefreshView is
 * an extension on RefreshFragment so that the delegate can reach the page's views and its list
 * view model.
 */
package com.valletia.ai.common.ui.list.component

import android.view.View

/**
 * A list page's pull-to-refresh and load-more (RefreshViewDelegate): the header and footer shown in
 * its SmartRefreshLayout, and which of them are on.
 */
interface IRefreshView {
    fun isRefreshing(): Boolean

    val headerView: View?

    val footerView: View?

    fun isHeaderEnabled(): Boolean

    fun isFooterEnabled(): Boolean

    fun isLoadMoreEnabled(): Boolean

    fun RefreshFragment.registerRefreshView()

    fun setHeaderBackgroundColor(color: Int)
}
