/*
 * Update kinds form a small class hierarchy: Operation subclasses insert rows and NamedAction
 * subclasses replace the list. DEFAULT resolves to LoadLatestAction on each read, and InsertNewest
 * carries how many rows were added.
 */
package unnamed

/** How a list update changes the shown list ([MessageData.kind]). */
abstract class MessageDataType(val name: String) {
    companion object {
        /** A whole list to show. */
        val DEFAULT: MessageDataType get() = LoadLatestAction
    }
}

/** A change that inserts rows. */
abstract class Operation(name: String) : MessageDataType(name)

/** A change that replaces the whole list. */
abstract class NamedAction(name: String) : MessageDataType(name)

/** Rows added at the end (the newest). */
data class InsertNewest(val size: Int) : Operation("insertNewest")

/** The whole list, with older rows before it. */
object LoadOlderAction : NamedAction("loadOlder")

/** A card message's subtype. */
enum class CardType(val value: Int) {
    NOTIFICATION(1),
}
