/*
 * Lets code that needs java.util.Random draw from a Kotlin Random. Each overridden method forwards
 * to impl, and next(bits) also serves the inherited methods that build on it.
 */
package unnamed

import kotlin.random.Random

internal class RandomWrapper(val impl: Random) : java.util.Random() {

    private var seedSet: Boolean = false

    override fun next(bits: Int): Int = impl.nextBits(bits)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(bytes: ByteArray) { impl.nextBytes(bytes) }

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(bound: Int): Int = impl.nextInt(bound)

    override fun nextLong(): Long = impl.nextLong()

    /**
     * The java.util.Random constructor calls setSeed once, so the first call only sets the flag
     * and its seed is ignored. Any later call throws.
     */
    override fun setSeed(seed: Long) {
        if (seedSet) {
            throw UnsupportedOperationException("Setting seed is not supported.")
        }
        seedSet = true
    }

    private companion object {
        private const val serialVersionUID = 0L
    }
}
