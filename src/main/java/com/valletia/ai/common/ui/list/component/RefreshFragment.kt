/*
 * The base class for list pages. Subclasses supply the list view model and the recycler view, and
 * every IRefreshView call goes to a RefreshViewDelegate.
 */
package com.valletia.ai.common.ui.list.component

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.ui.fragment.ContainerFragment
import unnamed.ListViewModel

/**
 * A page with a list in a SmartRefreshLayout (id smartRefreshLyt): [RefreshViewDelegate] wires its
 * pull-to-refresh and load-more to [getListViewModel] once the page is created.
 */
abstract class RefreshFragment : ContainerFragment(), IRefreshView by RefreshViewDelegate() {

    abstract fun getListViewModel(): ListViewModel

    abstract fun getRecyclerView(): RecyclerView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, before the page has any view.
        registerRefreshView()
    }
}
