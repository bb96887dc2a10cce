package unnamed

/**
 * Declares no members; it only joins ThrowableHandler with ViewState.
 */
abstract class AbstractIterableBase : ThrowableHandler(), ViewState
