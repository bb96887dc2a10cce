package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/**
 * An abstract value holder.
 */
public abstract class AbstractValueHolder<T>: ConstantValue<T> {
    /**
     * Passes the initial value to the ConstantValue constructor as given.
     */
    public constructor(value: T) : super(value)
}
