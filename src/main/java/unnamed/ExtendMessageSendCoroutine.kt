package unnamed

suspend fun extendMessageSendCoroutine(
    chatId: String,
    characterId: Function0<Unit>,
    chatMessage: ChatMessageItem,
    keyModifier: ChatListViewModel,
) {
    // An empty id skips the reply and runs the given callback instead.
    if (chatId.isEmpty()) {
        characterId.invoke()
    } else {
        chatMessage.typingStateLive.value = TypeState.TYPING
        keyModifier.startReply(
            chatId,
            ReplyParams(ReplyType.CONTINUE_MESSAGE),
        )
    }
}
