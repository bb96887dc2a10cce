/*
 * Starts a continue-message reply for msgId after marking the item as typing.
 */
package unnamed

suspend fun extendMessageSendCoroutine(
    msgId: String,
    onEmptyMsgId: Function0<Unit>,
    item: ChatMessageItem,
    viewModel: ChatListViewModel,
) {
    // An empty id starts no reply, and the caller's callback runs instead.
    if (msgId.isEmpty()) {
        onEmptyMsgId.invoke()
    } else {
        item.typingStateLive.value = TypeState.TYPING
        viewModel.startReply(
            msgId,
            ReplyParams(ReplyType.CONTINUE_MESSAGE),
        )
    }
}
