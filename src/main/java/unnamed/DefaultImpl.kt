package unnamed

/**
 * Adds no members of its own; all behaviour comes from BaseImpl.
 */
class DefaultImpl : BaseImpl()
