/*
 * Looks up the home container layout's views by id, once, at construction. These are the header
 * with its search, history and settings entries, the greeting area with its typing text view, the
 * tabs, the pull-to-refresh layout and the view pager. No data is bound here; the page sets these
 * views up itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.common.ui.view.TypeTextViewV2

/** Binding of home_category_container_fragment. */
class HomeCategoryContainerFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * Each lookup runs in the constructor. If an id is missing from the layout, findViewById
     * returns null and assigning it to these non-null fields throws at once.
     */
    val header: LinearLayout = root.findViewById(R.id.header)
    val homeSearchTv: TextView = root.findViewById(R.id.homeSearchTv)
    val homeHistoryTv: TextView = root.findViewById(R.id.homeHistoryTv)
    val homeSettingTv: TextView = root.findViewById(R.id.homeSettingTv)
    val homeGreetingLyt: FrameLayout = root.findViewById(R.id.homeGreetingLyt)
    val greetingText: TypeTextViewV2 = root.findViewById(R.id.greetingText)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    /**
     * The layout id is smartRefreshLyt, though the field is named refreshLayout.
     */
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.smartRefreshLyt)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        @JvmStatic
        fun bind(view: View) = HomeCategoryContainerFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.home_category_container_fragment, parent, attach))
    }
}
