package unnamed

import android.widget.EditText

/**
 * Adds the user's message locally, with messageId as its id and content as its text, then clears
 * the input.
 */
suspend fun sendMessageCoroutine(
    viewModel: ChatListViewModel,
    messageId: String,
    content: String,
    editText: EditText?,
) {
    viewModel.addMessage(
        toMessageItem(
        ChatMessage3(
            chatIdAlias = viewModel.chatId,
            msgIdValue = messageId,
            msgContent = content,
            msgTypeValue = MessageType.TYPE_USER.value,
        ), viewModel.robotBean
    ))
    viewModel.fileUploadState.state.value = 1
    // A null EditText just skips clearing the text.
    if (editText != null) {
        editText.setText("")
    }
}

private fun toMessageItem(message: ChatMessage3, robotBean: ObservableValue<Bot?>) = message.toMessageItem(robotBean)
