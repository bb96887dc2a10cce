/*
 * Defines the event classes, with each typealias giving a second name to the same class.
 */
package unnamed

/*
 * The user centre's EventBus events, each posted under one name and subscribed under another.
 */

/** A chat record was deleted (RecordItemBinder posts it, the records list removes it). */
class RecordDeletedEvent(val history: RecordBean)

/**
 * An alias is the same class, so EventBus delivers a post under either name to subscribers of
 * both.
 */
typealias DeleteHistoryEvent = RecordDeletedEvent

/** A chat record was renamed (RenameRecordDialogFragment posts it, the records list shows the title). */
class RenameHistoryEvent(val recordId: String, val title: String)

typealias RenameChatHistoryEvent = RenameHistoryEvent

/** A retried message was accepted by the server: the records list reloads. */
class UserRetryMessageSuccessEvent
