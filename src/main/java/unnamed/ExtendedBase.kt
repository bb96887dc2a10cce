package unnamed

/**
 * Adds no members, so it behaves exactly like Base under a distinct type.
 */
class ExtendedBase
    : Base()
