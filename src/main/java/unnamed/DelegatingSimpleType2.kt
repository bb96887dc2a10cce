package unnamed

import kotlin.reflect.jvm.internal.impl.km.Attributes

internal abstract class DelegatingSimpleType2(override val delegate: do4) : eo0() {
    override fun Z0(nullable: Boolean): NpcInfo = c1_2(nullable)
    override fun b1(newAttributes: Attributes): NpcInfo =
        d1_2(newAttributes)

    /**
     * Returns this when nullability already matches. Otherwise it rebuilds from the delegate and
     * reapplies the current attributes.
     */
    override fun c1_2(nullable: Boolean): do4 =
        if (nullable == W0()) this
        else
            delegate.c1_2(nullable).d1_2(U0())

    /**
     * Compared by reference, so an equal but distinct attributes object still gets wrapped.
     */
    override fun d1_2(newAttributes: Attributes): do4 =
        if (newAttributes !== U0()) go4(this, newAttributes) else this
}
