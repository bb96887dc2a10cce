package unnamed

import java.util.Enumeration

/**
 * Returns a sequence over all elements yielded by this [Enumeration].
 */
public fun <T> Enumeration<T>.asSequence(): Sequence<T> = this.iterator().asSequence()
