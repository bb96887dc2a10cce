package unnamed

/**
 * Marker interface that declares no members of its own.
 */
internal interface MarkerInterface : BaseMarker
