/*
 * Base class for list entries. Each check is a Kotlin type test on this, so callers can ask what
 * kind an item is without casting.
 */
package unnamed

abstract class TypedItem(open val name: String) {

    fun isLoadingRefresh(): Boolean = this is LoadingRefresh

    fun isMediaItem(): Boolean = this is MediaItem

    fun isIdleItem(): Boolean = this is IdleItem

    fun isLoadMoreItem(): Boolean = this is LoadMoreItem

    fun isMenuItem(): Boolean = this is MenuItem

    fun isFooterItem(): Boolean = this is FooterItem

    fun isHeaderItem(): Boolean = this is HeaderItem

    fun isRefreshItem(): Boolean = this is BaseRefreshHeader

    /**
     * True for any of four distinct types.
     */
    fun isInteractiveItem(): Boolean =
        this is ActionItem || this is LoadBeforeFailed || this is NamedState || this is RefreshResult

    /**
     * Gives the same result as isHeaderItem, so every HeaderItem counts as sticky.
     */
    fun isStickyHeaderItem(): Boolean = this is HeaderItem
}
