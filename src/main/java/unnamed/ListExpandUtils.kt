/*
 * Repeats each item count() times, keeping input order; items with a count of zero or less are
 * dropped.
 */
package unnamed

/**
 * 根据 item 的 count，重复展开 item
 */
fun List<ExpandItem>.expandByCount(): List<ExpandItem> {
    val expandList = ArrayList<ExpandItem>().apply {
        this.ensureCapacity(this@expandByCount.size)
    }

    forEach { item ->
        repeat(item.count()) {
            expandList.add(item)
        }
    }

    expandList.trimToSize()
    return expandList
}
