/*
 * Contracts for the thumbs row under a reply. A bound item exposes its chat message and an
 * optional position. An Animator binds an item to a holder and runs the loading and thumb
 * animations, each taking an onFinish callback. MessageAction fixes the animator to the chat
 * message holder and item types.
 */
package unnamed

/** The thumb up / down row under a reply. */
interface ThumbFeedback {
    interface Bindable {
        /** An item the row is bound to. */
        interface Item {
            val chatMessage: ChatMessage
            val position: ItemPosition?
        }
    }

    /** Shows an item's choice and plays the choice animations on a holder's row. */
    interface Animator<VH, I> {
        fun VH.bind(item: I)

        fun startLoading()

        fun playThumbUpAnimation(onFinish: () -> Unit)

        fun playThumbDownAnimation(onFinish: () -> Unit)
    }
}

typealias MessageAction = ThumbFeedback.Animator<ChatMessageDelegate.ChatMessageViewHolder, ChatMessageDelegate.ChatMessageItem>
