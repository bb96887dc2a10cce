/*
 * Holds the home categories and welcome texts for HomeCategoryContainerFragment. loadCategories
 * fetches tags in viewModelScope, maps them to tab items and replaces the list only when it
 * differs. It then tells the caller whether it changed. refreshCategories decides between a full
 * reload and just reporting "unchanged".
 */
package com.valletia.ai.business.home.impl.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.PageState
import unnamed.BaseViewModel
import unnamed.ErrorState
import unnamed.HomeRepository
import unnamed.LoadingState
import unnamed.TextContent

/**
 * The home page's categories (tabs) and welcome texts. [loadState] follows each categories load:
 * LoadingState while it runs, then TextContent, or ErrorState when it failed.
 */
class HomeCategoryViewModel : BaseViewModel() {

    /** The tabs, in order; the pager adapter reads this list. */
    val categories = ArrayList<HomeCategoryContainerFragment.CategoryItem>()

    val welcomeTexts = MutableLiveData<List<String>>()

    val loadState = MutableLiveData<PageState>()

    /**
     * Loads the categories. On success [onLoaded] gets true when they changed (the list was
     * replaced), false when they are the same as before.
     */
    fun loadCategories(showLoading: Boolean, onLoaded: (Boolean) -> Unit) {
        // A load started with showLoading true blocks further calls until it finishes or fails.
        if (loadState.value is LoadingState) return
        if (showLoading) loadState.value = LoadingState()
        viewModelScope.launch {
            val tags = HomeRepository.requestTags()
            // On failure onLoaded is never called, and the old categories stay as they were.
            if (tags == null) {
                loadState.value = ErrorState()
                return@launch
            }
            val items = tags.getTags().map { HomeCategoryContainerFragment.CategoryItem(it, it.icon, it.name) }
            // Compares element by element with the data class equals: the same tags, icons and
            // names in the same order count as unchanged, and the list is left alone.
            val changed = items != categories
            if (changed) {
                // Cleared and refilled in place, because the pager adapter reads this same
                // ArrayList instance.
                categories.clear()
                categories.addAll(items)
            }
            loadState.value = TextContent()
            onLoaded(changed)
        }
    }

    /**
     * Pull to refresh: loads the categories again when [requestNow] or none are shown yet; otherwise
     * only the pages reload ([onLoaded] gets false).
     */
    fun refreshCategories(requestNow: Boolean = false, onLoaded: (Boolean) -> Unit) {
        // For example, a pull with three tabs already shown only marks the content and reports
        // false, so each page reloads instead of the tabs.
        if (!requestNow && categories.isNotEmpty()) {
            loadState.value = TextContent()
            onLoaded(false)
            return
        }
        loadCategories(false, onLoaded)
    }

    fun loadWelcomeTexts() {
        viewModelScope.launch {
            // A null result becomes an empty list, so observers never receive null from this call.
            welcomeTexts.value = HomeRepository.requestWelcomeTexts() ?: emptyList()
        }
    }
}
