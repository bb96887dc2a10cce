/*
 * Event naming the chosen chat by list index, chat id and bot id.
 */
package unnamed

data class ShareOneChatEvent(
    val selectedChatIndex: Int,
    val chatId: String,
    val botId: String,
)
