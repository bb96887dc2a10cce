/*
 * Load kinds and list states are TypedItem subclasses, mostly singletons, so code can compare them
 * by identity and group them by base class. RefreshHeader marks a load starting, RefreshResult a
 * success and LoadFailure a failure. The marker interfaces at the end have no members, so they
 * only tag a type for TypedItem's checks.
 */
package unnamed

/*
 * The states a ListViewModel's list goes through (ListViewModel.stateLiveData) and the kinds of
 * load that start them. TypedItem's checks test for these.
 */

/** A kind of load: a refresh, a next page or an earlier page. */
abstract class RefreshHeader(name: String) : TypedItem(name) {
    /** The loading-style refresh that shows the page's loading view. */
    fun isShowLoading(): Boolean = isLoadingRefresh()

    /**
     * Delegates to TypedItem's isRefreshItem, so whether a header counts as a refresh is decided
     * there, not in this class.
     */
    val isRefresh: Boolean get() = isRefreshItem()

    /** The first load of a page (nothing shown yet). */
    fun firstTimeLoadBefore(): Boolean = isLoadingRefresh()
}

/** The chat's name for a kind of load. */
typealias LoadType = RefreshHeader

/** A refresh without the loading view (pull to refresh). */
object NormalRefresh : BaseRefreshHeader(false)

/** Loading the page before the first item. */
object LoadBeforeHeader : RefreshHeader("LoadBefore")

/** Loading the page after the last item. */
typealias LoadMoreHeader = LoadMoreItem

/** A load that ended. */
abstract class RefreshResult(name: String) : TypedItem(name)

/** A load that failed. */
abstract class LoadFailure(name: String) : TypedItem(name)

/** Nothing loading. */
object IdleState : TypedItem("Idle"), IdleItem

/**
 * Each outcome is one shared instance named after itself, so a state can be matched with == or by
 * its RefreshResult or LoadFailure base.
 */
object RefreshSuccess : RefreshResult("RefreshSuccess")
object RefreshFailed : LoadFailure("RefreshFailed")
object NormalRefreshFailed : LoadFailure("NormalRefreshFailed")
object LoadMoreSuccess : RefreshResult("LoadMoreSuccess")
object LoadMoreFailed : LoadFailure("LoadMoreFailed")
object LoadBeforeSuccess : RefreshResult("LoadBeforeSuccess")

/** Kinds of state TypedItem tests for. */
interface MediaItem
interface IdleItem
interface MenuItem
interface FooterItem
interface HeaderItem
interface ActionItem
