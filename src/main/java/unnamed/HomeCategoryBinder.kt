/*
 * Sets up the category pager of HomeCategoryContainerFragment. The ViewPager2 gets an adapter over
 * viewModel.categories, and TabLayoutMediator gives each page a custom tab that bindTabItem fills
 * from that same list by position. TabSelectionStyler then styles the selected tab's name. The
 * category load starts last, with a LoadStateObserver that reacts to its result.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valletia.ai.business.home.impl.R
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valletia.ai.common.util.loadImage
import com.valletia.ai.common.util.setInnerOverScrollMode

class HomeCategoryBinder : HomeCategoryRegistrar {

    override fun HomeCategoryContainerFragment.registerHomeCategory() {
        val viewPager = binding.viewPager
        // Up to ten pages on each side of the current one stay created, so nearby categories keep
        // their fragments while switching.
        viewPager.offscreenPageLimit = 10
        val data = viewModel.categories
        // The adapter has to be set before TabLayoutMediator.attach, which throws if the pager has
        // none.
        viewPager.adapter = HomeCategoryPagerAdapter(this, data)
        //取消滑动到边缘之后的 temp 效果
        viewPager.setInnerOverScrollMode(View.OVER_SCROLL_NEVER)
        //TabLayout 和 ViewPager2 的粘合 后者基于前者
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.home_category_tab_item)
            bindTabItem(this@registerHomeCategory, tab, position)
        }.attach()
        //监听 Tab 选择时是否需要 Bold 效果
        binding.tabLayout.addOnTabSelectedListener(TabSelectionStyler())
        viewModel.loadCategories(true, LoadStateObserver(this))
    }

    companion object {

        /**
         * Fills the tab's custom view with the icon and name of the category at [position].
         */
        internal fun bindTabItem(
            fragment: HomeCategoryContainerFragment,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A position outside the list, or a tab without a custom view, leaves the tab as it
            // is.
            val category = fragment.viewModel.categories.getOrNull(position)
            if (category == null) {
                return
            }
            val tabView = tab.customView ?: return
            val ivTabItemIcon: ImageView = tabView.findViewById(R.id.homeTabItemIcon)
            if (category.bean.isRecent()) {
                ivTabItemIcon.setImageResource(R.drawable.home_category_recent)
            } else {
                // For non-recent categories, the key itself is passed to loadImage as the icon
                // source.
                val imgUrl = category.key
                ivTabItemIcon.loadImage(imgUrl)
            }
            val tvTabItemName: TextView = tabView.findViewById(R.id.homeTabItemName)
            tvTabItemName.text = category.title
        }
    }
}
