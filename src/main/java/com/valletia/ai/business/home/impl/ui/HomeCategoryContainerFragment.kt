/*
 * Hosts the home page's pager of category pages, with HomeCategoryViewModel holding the category
 * list the pager adapter reads. The registrar delegates wire tabs, greeting and refresh in
 * initViews. After a categories load, the refresh code is meant to call scrollToFirstNonRecentTab
 * when the list changed and refreshChildFragments when it did not. setRefreshing ties pull to
 * refresh to the selected tab, and the page-change callback re-applies it on every tab switch.
 */
package com.valletia.ai.business.home.impl.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.business.home.impl.contract.HomeRefresh
import com.valletia.ai.business.setting.impl.ui.SettingActivity
import unnamed.BaseFragment
import unnamed.ChatHistoryHost
import unnamed.HomeCategoryBinder
import unnamed.HomeCategoryContainerFragmentBinding
import unnamed.HomeCategoryFragment
import unnamed.HomeCategoryRegistrar
import unnamed.HomeWelcome
import unnamed.IHomeWelcome
import unnamed.RefreshRegistrar
import unnamed.ServiceLocator
import unnamed.TagItemBean

/**
 * The home page: a greeting, the category tabs, and a page of bots per category. The tabs and pages
 * (HomeCategoryBinder), the greeting (HomeWelcome) and pull to refresh (HomeRefresh) are registered
 * when the view is created.
 */
class HomeCategoryContainerFragment : BaseFragment<HomeCategoryViewModel>(),
    HomeCategoryRegistrar by HomeCategoryBinder(),
    IHomeWelcome by HomeWelcome(),
    RefreshRegistrar by HomeRefresh() {

    override val layoutId: Int = R.layout.home_category_container_fragment

    override val binding: HomeCategoryContainerFragmentBinding
        get() = super.binding as HomeCategoryContainerFragmentBinding

    override fun bindView(view: View) = HomeCategoryContainerFragmentBinding.bind(view)

    override val viewModel: HomeCategoryViewModel by viewModels()

    /** The category pages' top offset (the header's height plus 12 dp), set once the greeting shows. */
    var topOffset: Int = 0

    /** The space the category pages keep free at their bottom (none: this page has no bar below). */
    var bottomPadding: Float = 0f

    /** The Recent tab is showing: it is not refreshed by a pull. */
    val isRecentSelected: Boolean
        get() = viewModel.categories.getOrNull(binding.viewPager.currentItem)?.bean?.isRecent() == true

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        registerHomeCategory()
        registerWelcome()
        registerRefreshView()
        // The header's ways in: the suggestions page, the chat records and the settings.
        val chat = ServiceLocator.get(ChatHistoryHost::class.java)
        binding.homeSearchTv.setOnClickListener { chat.openSuggestion(it.context) }
        binding.homeHistoryTv.setOnClickListener { chat.showHistoryDialog(childFragmentManager) }
        binding.homeSettingTv.setOnClickListener { SettingActivity.start(it.context) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Re-evaluated on every switch, so pull is turned off on reaching Recent and
                // turned back on when leaving it.
                setRefreshing(false)
            }
        })
    }

    /** The categories changed: shows the new tabs and pages and selects the first that is not Recent. */
    fun scrollToFirstNonRecentTab() {
        val viewPager = binding.viewPager
        // Runs before the index is chosen, so the pager knows the new page count and
        // setCurrentItem can reach any of them.
        viewPager.adapter?.notifyDataSetChanged()
        // For example [Recent, Games, Art] gives 1. The result is -1 when the list is empty or
        // every tab is Recent, and then the current page is kept.
        val index = viewModel.categories.indexOfFirst { !it.bean.isRecent() }
        if (index >= 0) {
            // Jumps without the scroll animation.
            viewPager.setCurrentItem(index, false)
        }
        setRefreshing(false)
    }

    /** The categories stayed the same: every category page loads its bots again. */
    fun refreshChildFragments() {
        // Only pages that currently exist as child fragments reload; each uses its own adapter.
        childFragmentManager.fragments.filterIsInstance<HomeCategoryFragment>().forEach {
            it.viewModel.loadData(isRefresh = true, adapter = it.listAdapter)
        }
    }

    /** While a page reloads, the refresh header may show on any tab; otherwise not on Recent. */
    fun setRefreshing(refreshing: Boolean) {
        // For example, on Recent and not reloading it gives false, so pull is off; while reloading
        // it stays on, so a header already showing is not cut off.
        binding.refreshLayout.setEnableRefresh(refreshing || !isRecentSelected)
    }

    /** A tab: its tag, the key of its icon (the icon's URL) and its title. */
    data class CategoryItem(val bean: TagItemBean, val key: String, val title: String)

    companion object {
        fun newInstance(): HomeCategoryContainerFragment = HomeCategoryContainerFragment()
    }
}
