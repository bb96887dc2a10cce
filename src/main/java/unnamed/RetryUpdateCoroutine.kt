package unnamed

/**
 * Forwards the message, the chat id and the item to prepareRetry unchanged.
 */
suspend fun retryUpdateCoroutine(
    viewModel: ChatListViewModel,
    chatMessage: ChatMessage3,
    chatId: String,
    item: ChatMessageItem,
) {
    viewModel.prepareRetry(
        chatMessage,
        chatId,
        item,
    )
}
