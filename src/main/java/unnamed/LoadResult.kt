/*
 * Holds one page load's outcome. success and items are aliases of isSuccess and list, and list
 * defaults to an empty ArrayList.
 */
package unnamed

/**
 * What one page load gave: whether it worked, whether more pages remain, the page's data, whether
 * it came from a cache, and the page number.
 */
class LoadResult(
    val isSuccess: Boolean,
    val hasMore: Boolean,
    val list: List<Any?> = ArrayList(),
    val fromCache: Boolean = false,
    val page: Int = 0,
) {
    val success: Boolean get() = isSuccess
    val items: List<Any?> get() = list
}
