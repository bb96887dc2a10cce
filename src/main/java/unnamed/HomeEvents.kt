/*
 * Gives home-page names to shared types. The send and retry aliases both name MessageSentEvent,
 * and ImpressionEvent names ImpressionStateImpl.
 */
package unnamed

/*
 * The home page's names for the chat's events: a message to a bot (or its retry) was accepted, so
 * the bot belongs in the Recent list.
 */
typealias UserSendMsgSuccessEvent = MessageSentEvent
typealias UserRetryMsgSuccessEvent = MessageSentEvent

/** The home grid's name for an item's impression state. */
typealias ImpressionEvent = ImpressionStateImpl
