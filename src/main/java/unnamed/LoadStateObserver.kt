/*
 * Boolean callback for the category load: true makes the fragment scroll to its first non-recent
 * tab, and false makes it refresh its child fragments.
 */
package unnamed

import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment

internal class LoadStateObserver(private val fragment: HomeCategoryContainerFragment) : (Boolean) -> Unit {

    override fun invoke(changed: Boolean) {
        applyLoadState(changed)
    }

    private fun applyLoadState(state: Boolean) {
        when (true) {
            state -> {
                fragment.scrollToFirstNonRecentTab()
            }

            else -> {
                fragment.refreshChildFragments()
            }
        }
    }

}
