package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retries a reply. A non-default status first fetches a new id, then the retry is prepared and a
 * reply requested.
 */
suspend fun retryClickCoroutine(
    plugin: ChatMessage3,
    keyModifier: ChatMessageItem,
    plugin0: ChatListViewModel,
) {
    val chatIdAlias = plugin.chatIdAlias
    var msgIdValue: String = plugin.msgIdValue
    val status = keyModifier.statusLive.value as ExtendStatus?
    // Only a status that needs it gets a fresh reply id from the server
    if (status != null && ExtendStatusUtil.isDefault(status).not()) {
        val reps: ApiResponse<ChatMessage3>? =
            ChatRepository.retryMessage(
            plugin0.characterId,
            plugin0.sessionId,
            plugin.msgIdValue,
            plugin0.chatId,
        )
        if (reps != null && reps.isSuccess) {
            val data: ChatMessage3? = reps.dataValue
            // A successful response without data leaves an empty id, which is still selected and
            // requested.
            msgIdValue = data?.systemMsgIdValue ?: ""
            ChatRepository.selectMessageChoice(plugin0.chatId, plugin0.sessionId, msgIdValue)
            AnalyticsEvent("reply_retry")
                .putString("msg_id", plugin.msgIdValue)
                .send()
        } else {
            // On a null or failed response, stop here with no retry preparation and no reply
            // request.
            keyModifier.isLoadingLive.postValue(true)
            return
        }
    }
    withContext(Dispatchers.Main) {
        retryUpdateCoroutine(plugin0, plugin, chatIdAlias, keyModifier)
    }
    // Uses the fetched id if there was one, otherwise the original message id.
    plugin0.requestReply(msgIdValue, ReplyParams(ReplyType.RETRY_MESSAGE))
}
