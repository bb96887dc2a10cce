/*
 * Configures the question bubble's long-press menu: selectable text, a menu aligned to the end, a
 * single copy item, and a listener that only logs copies.
 */
package unnamed

/**
 * The long-press menu of the user's question bubble: its text is selected (the handles narrow the
 * selection) and "copy" copies the selected part (MessageBubbleLayout does the copying).
 */
object QuestionBubbleMenu : FeedbackItemProvider {
    override fun isTextSelectable(): Boolean = true

    override fun alignMode(): AlignMode = AlignMode.ALIGN_END

    override fun items(): List<ChatListItem> = listOf(CopyTextItem())

    override fun listener(): FeedbackItemProvider.Listener = object : FeedbackItemProvider.Listener {
        override fun onItemClick(item: ChatListItem) {
            if (item is CopyTextItem) {
                // Only the length of the copied text is sent, not its content.
                AnalyticsEvent("chat_copy_question").putInt("length", item.text.length).send()
            }
        }
    }
}
