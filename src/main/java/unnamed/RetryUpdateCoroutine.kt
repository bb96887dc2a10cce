package unnamed

/**
 * Forwards the message, the String argument and the item to prepareRetry unchanged.
 */
suspend fun retryUpdateCoroutine(
    plugin0: ChatListViewModel,
    chatMessage: ChatMessage3,
    isFirst: String,
    plugins: ChatMessageItem,
) {
    plugin0.prepareRetry(
        chatMessage,
        isFirst,
        plugins,
    )
}
