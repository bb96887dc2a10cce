/*
 * Describes a bubble's long-press menu to whatever draws it. By default there are no reactions and
 * the menu is collapsed and start-aligned. An implementer must supply only selectability, the rows
 * and a listener, whose callbacks all default to doing nothing.
 */
package unnamed

/** A reaction the long-press bubble offers above its menu rows. */
data class ChatEvent(val emoji: String)

/**
 * What a message bubble's long-press menu shows and who hears the picks: the reactions, the menu
 * rows, and whether the text can be selected for copying.
 */
interface FeedbackItemProvider {
    fun isTextSelectable(): Boolean

    fun isExpanded(): Boolean = false

    fun alignMode(): AlignMode = AlignMode.ALIGN_START

    fun emojis(): List<ChatEvent>? = null

    fun items(): List<ChatListItem>

    fun listener(): Listener

    interface Listener {
        /** A reaction was picked. */
        fun onEvent(event: ChatEvent) {}

        /** A menu row was picked. */
        fun onItemClick(item: ChatListItem) {}

        fun onLoadingChanged(isLoading: Boolean) {}
    }
}
