package unnamed

import android.widget.EditText

/**
 * Adds the user's message locally, with item as the message id and plugin as its content, then
 * clears the input.
 */
suspend fun sendMessageCoroutine(
    plugins: ChatListViewModel,
    item: String,
    plugin: String,
    resultInfo: EditText?,
) {
    val chatId: String = plugins.chatId
    val value: String = MessageType.TYPE_USER.value
    plugins.addMessage(
        toMessageItem(
        ChatMessage3(
            chatIdAlias = chatId,
            msgIdValue = item,
            msgContent = plugin,
            msgTypeValue = value,
        ), plugins.robotBean
    ))
    plugins.fileUploadState.state.value = 1
    // A null EditText just skips clearing the text.
    if (resultInfo != null) {
        resultInfo.setText("")
    }
}

private fun toMessageItem(message: ChatMessage3, robotBean: ObservableValue<Bot?>) = message.toMessageItem(robotBean)
