package unnamed

/**
 * Sentinel head of a circular list; the list is empty when the head links to itself.
 */
open class LinkedNode : fk2() {

    val isEmpty: Boolean
        get() = K0() === this

    override fun R0(): fk2? {
        return null
    }

    override fun P0(): Boolean {
        return false
    }

    fun removeHead(): Nothing {
        throw IllegalStateException("head cannot be removed")
    }

    /**
     * The head can never be removed; this always throws.
     */
    override fun S0(): Boolean {
        return removeHead()
    }

    inline fun <reified T : fk2> forEachNode(action: (T) -> Unit) {
        var cur = K0() as fk2
        while (cur != this) {
            if (cur is T) {
                action(cur)
            }
            cur = cur.L0()
        }
    }

    /**
     * The head is relinked only after the loop, since K0() must still give the old first node
     * there.
     */
    fun reverse() {
        var prev: fk2 = this
        var curr = K0() as fk2
        while (curr != this) {
            val next = curr.L0()
            curr.Y0(prev, next)
            prev = curr
            curr = next
        }
        Y0(prev, K0() as fk2)
    }
}
