/*
 * Declares three extension hooks on the home container fragment. Each can be called only with a
 * fragment receiver, and each reaches the fragment's public members directly.
 */
package unnamed

import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment

/*
 * The parts the home page (HomeCategoryContainerFragment) runs when its view is created, each
 * written as an extension on the page: the category tabs and pages, the welcome greeting, pull to
 * refresh.
 */

interface HomeCategoryRegistrar {
    fun HomeCategoryContainerFragment.registerHomeCategory()
}

interface IHomeWelcome {
    fun HomeCategoryContainerFragment.registerWelcome()
}

interface RefreshRegistrar {
    fun HomeCategoryContainerFragment.registerRefreshView()
}
