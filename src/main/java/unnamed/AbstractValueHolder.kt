package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue as ValueHolder

/**
 * An abstract value holder.
 */
public abstract class AbstractValueHolder<T>: ValueHolder<T> {
    /**
     * Passes the initial value to the ValueHolder constructor as given.
     */
    public constructor(value: T) : super(value)
}
