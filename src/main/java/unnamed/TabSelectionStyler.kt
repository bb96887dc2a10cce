/*
 * Bolds the name text in a selected tab's custom view and sets it back to normal when the tab is
 * unselected; reselection changes nothing.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView

import com.valletia.ai.business.home.impl.R
import com.google.android.material.tabs.TabLayout

internal class TabSelectionStyler : TabLayout.OnTabSelectedListener {

    companion object {

        private fun getTabTextView(tab: TabLayout.Tab): TextView? {
            val tabView = tab.customView ?: return null
            return tabView.findViewById<TextView>(R.id.homeTabItemName)
        }

        private fun setBold(textView: TextView) {
            // A null typeface makes TextView use the default font in the given style, replacing
            // any other font set on it.
            textView.setTypeface(null, Typeface.BOLD)
        }

        private fun setNormal(textView: TextView) {
            textView.setTypeface(null, Typeface.NORMAL)
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab ?: return
        val textView = getTabTextView(tab) ?: return
        // The style change is posted to the view's queue, so it runs after this selection callback
        // returns.
        textView.post {
            setNormal(textView)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        val textView = getTabTextView(tab) ?: return
        textView.post {
            setBold(textView)
        }
    }

}
