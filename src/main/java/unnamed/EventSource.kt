package unnamed

/**
 * Has no members; implementers are recognised by type alone.
 */
interface EventSource : MarkerInterface
