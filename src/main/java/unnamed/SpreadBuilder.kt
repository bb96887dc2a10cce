/*
 * Merges single values and whole arrays into one flat array of a primitive array type T.
 * Subclasses store single values at the slot index in their own array, and add(T) fills the same
 * slot in elements, with both kinds of add sharing count. A null slot means a single value, and a
 * filled slot means an array to inline. Adding more items than the given size overflows the
 * arrays.
 */
package unnamed

abstract class SpreadBuilder<T : Any> constructor(size: Int) {
    private val capacity: Int

    private val elements: Array<T?> = arrayOfNulls<Any>(size) as Array<T?>

    protected var count: Int = 0

    init {
        this.capacity = size
    }

    fun add(spreadArgument: T) {
        elements[count++] = spreadArgument
    }

    abstract val T.size: Int

    protected fun totalLength(): Int {
        var result = 0
        for (i in 0..capacity - 1) {
            val element = elements[i]
            result += if (element != null) element.size else 1
        }
        return result
    }

    /**
     * With capacity 3, a single value, a two-element array and another single value give a total
     * length of 4. Runs of single values are copied in one arraycopy call each, so the result is
     * [v0, a0, a1, v2].
     */
    protected fun spread(values: T, result: T): T {
        var resultIndex = 0
        var valuesFrom = 0

        for (i in 0..capacity - 1) {
            val element = elements[i] ?: continue

            if (valuesFrom < i) {
                System.arraycopy(values, valuesFrom, result, resultIndex, i - valuesFrom)
                resultIndex += i - valuesFrom
            }

            System.arraycopy(element, 0, result, resultIndex, element.size)
            resultIndex += element.size
            valuesFrom = i + 1
        }

        if (valuesFrom < capacity) {
            System.arraycopy(values, valuesFrom, result, resultIndex, capacity - valuesFrom)
        }
        return result
    }
}
