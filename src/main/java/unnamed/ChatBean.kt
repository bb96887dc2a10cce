/*
 * Pairs an account with its last message and unread count, zero by default.
 */
package unnamed

data class ChatBean(
    val imAccount: String,
    val lastMessage: ChatMessage,
    val unreadCount: Int = 0
)
