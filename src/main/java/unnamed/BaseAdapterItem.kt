package unnamed

/**
 * Adds no members; everything comes from AbstractIterableBase.
 */
abstract class BaseAdapterItem : AbstractIterableBase()
