/*
 * Collects single doubles and whole double arrays in call order, then flattens them into one
 * DoubleArray through the shared spread logic.
 */
package unnamed

class DoubleSpreadBuilder constructor(size: Int) : SpreadBuilder<DoubleArray>(size) {
    private val values: DoubleArray = DoubleArray(size)

    fun add(
        value: Double,
    ) {
        values[count++] = value
    }

     override val DoubleArray.size: Int
        get() = this.size


    internal fun toArray(): DoubleArray {
        return spread(values, DoubleArray(totalLength()))
    }
}
