/*
 * Event classes carrying the bot, or a finished reply's chat id, content and record id; the
 * aliases give the sent and completed events second names that refer to the same classes.
 */
package unnamed

/*
 * The chat's EventBus events. The user centre subscribes to some of them under other names.
 */

/** The user's message was accepted by the server. */
class MessageSentEvent(val bot: Bot? = null)

/** A reply finished (success or extension success); [recordId] is its record's, the bot's id. */
class MessageCompletedEvent(val chatId: String, val content: String, val recordId: String)

/** The chat's messages changed on the server (some were deleted). */
class ChatRefreshEvent(val bot: Bot? = null)

typealias UserSendMessageSuccessEvent = MessageSentEvent
typealias AIReplyMessageSuccessEvent = MessageCompletedEvent
