package unnamed

/**
 * Adds nothing to Member and serves only as a marker type.
 */
interface ClassLike : Member
