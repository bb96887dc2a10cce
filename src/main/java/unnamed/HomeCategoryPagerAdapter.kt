/*
 * Creates one HomeCategoryFragment per category item, backing the pages of the home category
 * pager.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment

internal class HomeCategoryPagerAdapter(
    fragment: HomeCategoryContainerFragment,
    data: List<HomeCategoryContainerFragment.CategoryItem>
) : BaseFragmentPagerAdapter<HomeCategoryContainerFragment.CategoryItem>(fragment, data) {

    override fun createFragment(position: Int): Fragment {
        val item = items.getOrNull(position)
        // A position with no item falls back to a default TagItemBean rather than failing.
        val category = item?.bean ?: TagItemBean()
        return HomeCategoryFragment.newInstance(category)
    }
}
