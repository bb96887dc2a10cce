package unnamed

/**
 * Ten int slots, each with a presence bit in presentMask, so an unset field differs from a stored
 * zero.
 */
class IndexedFieldSet {

    private val values: IntArray = IntArray(FIELD_COUNT)

    private var presentMask: Int = 0

    /**
     * Ids outside 0..9 are ignored without error; returns this so calls chain.
     */
    fun setValue(id: Int, value: Int): IndexedFieldSet {
        if (id in values.indices) {
            presentMask = presentMask or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun getField1(): Int {
        return if ((presentMask and (1 shl FIELD_1)) != 0) {
            values[FIELD_1]
        } else {
            -1
        }
    }

    /**
     * Only a stored 1 reads as true; any other stored value reads as false.
     */
    fun getField2Boolean(defaultValue: Boolean): Boolean {
        return if ((presentMask and (1 shl FIELD_2)) != 0) {
            values[FIELD_2] == 1
        } else {
            defaultValue
        }
    }

    /**
     * An absent field reads as Int.MAX_VALUE, unlike getField1, which gives -1.
     */
    fun getField4(): Int {
        return if ((presentMask and (1 shl FIELD_4)) != 0) {
            values[FIELD_4]
        } else {
            Int.MAX_VALUE
        }
    }

    fun getField5(defaultValue: Int): Int {
        return if ((presentMask and (1 shl FIELD_5)) != 0) {
            values[FIELD_5]
        } else {
            defaultValue
        }
    }

    fun getField6(defaultValue: Int): Int {
        return if ((presentMask and (1 shl FIELD_6)) != 0) {
            values[FIELD_6]
        } else {
            defaultValue
        }
    }

    fun getField7(): Int {
        return if ((presentMask and (1 shl FIELD_7)) != 0) {
            values[FIELD_7]
        } else {
            DEFAULT_VALUE
        }
    }

    /**
     * Counts present fields, e.g. ids 1 and 5 give mask 0b100010 and count 2.
     */
    fun count(): Int {
        return Integer.bitCount(presentMask)
    }

    /**
     * No presence check: an unset id returns 0 and an id outside 0..9 throws.
     */
    fun getValue(id: Int): Int {
        return values[id]
    }

    fun hasField(id: Int): Boolean {
        return (presentMask and (1 shl id)) != 0
    }

    /**
     * Overwrites only the fields present in other; fields absent there keep their current value.
     */
    fun mergeFrom(other: IndexedFieldSet) {
        for (id in values.indices) {
            if (other.hasField(id)) {
                val otherValue = other.getValue(id)
                setValue(id, otherValue)
            }
        }
    }

    fun clear() {
        presentMask = 0
        values.fill(0)
    }

    companion object {
        const val FIELD_COUNT = 10
        const val DEFAULT_VALUE = 65535

        const val FIELD_1 = 1
        const val FIELD_2 = 2
        const val FIELD_4 = 4
        const val FIELD_5 = 5
        const val FIELD_6 = 6
        const val FIELD_7 = 7
    }
}
