package unnamed

/**
 * All four behaviour flags are fixed true and final; subclasses cannot change them.
 */
public open class DroppingChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : BaseChannel<E>(onUndeliveredElement) {

    public final override val isUnlimitedCapacity: Boolean get() = true

    public final override val isDirectSend: Boolean get() = true

    public final override val isReceiveDropping: Boolean get() = true

    public final override val isSendDropping: Boolean get() = true

}
