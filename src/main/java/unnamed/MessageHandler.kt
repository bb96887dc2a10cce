package unnamed

/**
 * Pairs an event check with dispatch over a caller-supplied handler collection.
 */
interface MessageHandler : BaseHandler {
    fun dispatchEvent(event: Event, handlers: Collection<EventHandler>)

    fun canHandle(event: Event): Boolean
}
