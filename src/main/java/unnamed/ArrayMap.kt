/*
 * Stores values by integer index in a growable array and treats null slots as absent. set grows
 * the array before writing, and it counts a slot only when that slot was empty. The iterator walks
 * the same array, skips nulls and yields values in index order.
 */
package unnamed

class ArrayMap<T : Any> : Iterable<T> {
    var items: Array<Any?>

    var size = 0
        private set

    constructor(items: Array<Any?>, size: Int) {
        this.items = items
        this.size = size
    }
    constructor() : this(arrayOfNulls(20), 0)

    fun size() = size

    operator fun set(i: Int, value: T) {
        ensureCapacity(i)
        if (items[i] == null)
            size++

        items[i] = value
    }

    operator fun get(i: Int) : T? {
        return items.getOrNull(i) as T?;
    }

    override fun iterator(): Iterator<T> {
        return object : AbstractIterator<T>() {
            var index = -1
            override fun computeNext() {
                // skip empty slots
                do {
                    index++
                } while (index < items.size && items[index] == null)

                if (index >= items.size)
                    done()
                else
                    setNext(items[index] as T)
            }
        }
    }

    /**
     * Grows the array to the larger of double the current length or i + 1. With 20 slots, i = 50
     * gives 51 slots, and i = 25 gives 40.
     */
    fun ensureCapacity(i: Int) {
        val current = items
        if (current.size <= i)
            items = current.copyOf(maxOf(current.size * 2, i + 1))
    }

    companion object
}
