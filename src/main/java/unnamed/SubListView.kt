/*
 * Presents a read-only window over a backing list without copying elements; setRange moves the
 * window, and it starts empty.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import java.util.RandomAccess

class SubListView<E>(
    private val list: List<E>
) : AbstractList<E>(), RandomAccess {

    private var startIndex = 0
    private var length = 0

    fun setRange(startIndex: Int, endIndex: Int) {
        checkRangeIndexes(startIndex, endIndex, list.size)
        this.startIndex = startIndex
        // For example, setRange(2, 5) gives size 3, and get(0) reads list[2].
        length = endIndex - startIndex
    }

    override val size: Int
        get() = length

    override fun get(index: Int): E {
        checkElementIndex(index, length)
        return list[startIndex + index]
    }
}
