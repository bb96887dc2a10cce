package unnamed

/** An event a [StateListener] receives. */
interface StateEvent
