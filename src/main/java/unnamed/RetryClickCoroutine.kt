/*
 * Retries a reply. For a non-default extend status, the server issues a new reply id, which is
 * selected as the chosen message and logged as an analytics event. The item is then prepared on
 * the main dispatcher, and a retry reply is requested.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryClickCoroutine(
    message: ChatMessage3,
    item: ChatMessageItem,
    viewModel: ChatListViewModel,
) {
    val chatIdAlias = message.chatIdAlias
    var msgIdValue: String = message.msgIdValue
    // A null status skips the server call, so the original message id is retried.
    val status = item.extendStatusLive.value
    // Only a status that needs it gets a fresh reply id from the server
    if (status != null && ExtendStatusUtil.isDefault(status).not()) {
        val reps: ApiResponse<ChatMessage3>? =
            ChatRepository.retryMessage(
            viewModel.characterId,
            viewModel.sessionId,
            message.msgIdValue,
            viewModel.chatId,
        )
        if (reps != null && reps.isSuccess) {
            val data: ChatMessage3? = reps.dataValue
            // Null data gives an empty id, and that id still reaches selectMessageChoice and
            // requestReply.
            msgIdValue = data?.systemMsgIdValue ?: ""
            ChatRepository.selectMessageChoice(viewModel.chatId, viewModel.sessionId, msgIdValue)
            AnalyticsEvent("reply_retry")
                .putString("msg_id", message.msgIdValue)
                .send()
        } else {
            // On failure the item is offered a retry, and neither prepareRetry nor requestReply
            // runs.
            item.retryOfferedLive.postValue(true)
            return
        }
    }
    withContext(Dispatchers.Main) {
        retryUpdateCoroutine(viewModel, message, chatIdAlias, item)
    }
    // The reply is requested only after prepareRetry has finished on Main.
    viewModel.requestReply(msgIdValue, ReplyParams(ReplyType.RETRY_MESSAGE))
}
