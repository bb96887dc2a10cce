/*
 * Subclasses supply unboxed doubles through nextDouble, which next boxes for the generic Iterator.
 */
package unnamed

public abstract class DoubleIterator : Iterator<Double> {
    public final override fun next(): Double = nextDouble()

    public abstract fun nextDouble(): Double
}
