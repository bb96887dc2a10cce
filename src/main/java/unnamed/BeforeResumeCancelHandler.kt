package unnamed

/**
 * Adds no members; everything comes from CancelHandler.
 */
abstract class BeforeResumeCancelHandler : CancelHandler()
