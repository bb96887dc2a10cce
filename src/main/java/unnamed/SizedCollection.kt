package unnamed

import java.util.AbstractCollection

/**
 * A mutable [Collection] whose [size] is supplied by subclasses.
 */
@SinceKotlin("1.1")
public abstract class SizedCollection<E> constructor() : AbstractCollection<E>() {

    /**
     * Obtains a collection size
     */
    public abstract override val size: Int

    /**
     * Made abstract so subclasses must supply it instead of inheriting AbstractCollection's
     * throwing default.
     */
    public abstract override fun add(element: E): Boolean
}
