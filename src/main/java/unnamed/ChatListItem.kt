/*
 * Menu rows differ only by type, plus a hidden flag fixed at construction; every subclass here
 * uses the default, so none is hidden.
 */
package unnamed

/**
 * A row of a message's long-press menu. A hidden row is built but not shown (debug rows).
 */
abstract class ChatListItem(private val hidden: Boolean = false) {
    fun isHidden(): Boolean = hidden
}

/** The first row: the message's main action. */
class PrimaryMenuItem : ChatListItem()

/**
 * Rows without data are singletons, while PrimaryMenuItem and CopyTextItem are created anew each
 * time.
 */
object MultiSelectMenuItem : ChatListItem()

object ReplaceMenuItem : ChatListItem()

object GeneralMenuItem : ChatListItem()

object ShareItem : ChatListItem()

object DislikeItem : ChatListItem()

object ReportItem : ChatListItem()

/** Copies the message's text (the selected part of it). */
data class CopyTextItem(val text: String = "") : ChatListItem()
