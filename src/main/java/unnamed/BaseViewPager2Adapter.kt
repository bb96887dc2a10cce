/*
 * Feeds a ViewPager2 from a list of items and uses each item's id as the stable item id, so that
 * fragment state stays tied to its item.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.valletia.ai.common.Identifiable
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class BaseViewPager2Adapter<T : Identifiable>(fragment: Fragment, data: List<T>) :
    FragmentStateAdapter(fragment) {
    var items: List<T> = data

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any id that is no longer in items makes the adapter drop that fragment's saved state.
     */
    override fun containsItem(itemId: Long): Boolean {
        return items.any { it.id == itemId }
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }
}
