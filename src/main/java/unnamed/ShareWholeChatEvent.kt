package unnamed

/**
 * Identifies a chat by index and id, plus its bot.
 */
data class ShareWholeChatEvent(val selectedChatIndex: Int, val chatId: String, val botId : String)
