/*
 * Stores up to ten integer fields by numeric id, with presentMask recording which ids were set.
 * Typed getters return the stored value only when its bit is set, and otherwise a fallback: -1,
 * Int.MAX_VALUE, 65535 or a value the caller passes in. mergeFrom copies only the fields that are
 * present in the other set, and clear drops every field.
 */
package unnamed

class IndexedFieldSet {

    private val values: IntArray = IntArray(FIELD_COUNT)

    /**
     * Bit n is set when id n was stored. For example, setting ids 1 and 7 gives 130, and count()
     * returns 2.
     */
    private var presentMask: Int = 0

    fun setValue(id: Int, value: Int): IndexedFieldSet {
        // Ids outside 0..9 are ignored without an error. The method still returns this, so chained
        // calls continue.
        if (id in values.indices) {
            presentMask = presentMask or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun getHeaderTableSize(): Int {
        return if ((presentMask and (1 shl HEADER_TABLE_SIZE)) != 0) {
            values[HEADER_TABLE_SIZE]
        } else {
            -1
        }
    }

    fun getEnablePush(defaultValue: Boolean): Boolean {
        return if ((presentMask and (1 shl ENABLE_PUSH)) != 0) {
            // Only a stored 1 reads as true. A stored 0 or any other number reads as false.
            values[ENABLE_PUSH] == 1
        } else {
            defaultValue
        }
    }

    /**
     * An absent field reads as Int.MAX_VALUE, unlike getHeaderTableSize, which gives -1.
     */
    fun getMaxConcurrentStreams(): Int {
        return if ((presentMask and (1 shl MAX_CONCURRENT_STREAMS)) != 0) {
            values[MAX_CONCURRENT_STREAMS]
        } else {
            Int.MAX_VALUE
        }
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((presentMask and (1 shl MAX_FRAME_SIZE)) != 0) {
            values[MAX_FRAME_SIZE]
        } else {
            defaultValue
        }
    }

    fun getMaxHeaderListSize(defaultValue: Int): Int {
        return if ((presentMask and (1 shl MAX_HEADER_LIST_SIZE)) != 0) {
            values[MAX_HEADER_LIST_SIZE]
        } else {
            defaultValue
        }
    }

    fun getInitialWindowSize(): Int {
        return if ((presentMask and (1 shl INITIAL_WINDOW_SIZE)) != 0) {
            values[INITIAL_WINDOW_SIZE]
        } else {
            DEFAULT_INITIAL_WINDOW_SIZE
        }
    }

    fun count(): Int {
        return Integer.bitCount(presentMask)
    }

    /**
     * Does not check presence: an unset id reads 0, and an id outside 0..9 throws.
     */
    fun getValue(id: Int): Int {
        return values[id]
    }

    fun hasField(id: Int): Boolean {
        return (presentMask and (1 shl id)) != 0
    }

    fun mergeFrom(other: IndexedFieldSet) {
        // Fields missing from other keep their current values here.
        for (id in values.indices) {
            if (other.hasField(id)) {
                val otherValue = other.getValue(id)
                setValue(id, otherValue)
            }
        }
    }

    fun clear() {
        presentMask = 0
        // Zeroing also makes getValue return 0 after a clear.
        values.fill(0)
    }

    companion object {
        const val FIELD_COUNT = 10
        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535

        const val HEADER_TABLE_SIZE = 1
        const val ENABLE_PUSH = 2
        const val MAX_CONCURRENT_STREAMS = 4
        const val MAX_FRAME_SIZE = 5
        const val MAX_HEADER_LIST_SIZE = 6
        const val INITIAL_WINDOW_SIZE = 7
    }
}
