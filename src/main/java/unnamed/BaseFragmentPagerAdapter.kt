/*
 * Subclasses still write createFragment, which builds the page for each position of items.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 adapter with a page per item of [items] (read live: notify after changing it).
 */
abstract class BaseFragmentPagerAdapter<T>(fragment: Fragment, val items: List<T>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size
}
