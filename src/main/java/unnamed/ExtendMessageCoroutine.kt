package unnamed

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.showAppResToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continues a message. A non-default extend status first gets a new message id from the server.
 */
suspend fun extendMessageCoroutine(
    plugin: ChatMessage3,
    chatMessage: Function0<Unit>,
    plugin0: ChatMessageItem,
    plugin1: ChatListViewModel,
) {
    var msgIdValue: String = plugin.msgIdValue
    if (ExtendStatusUtil.isDefault(plugin.extendStatus).not()) {
        val reps: ApiResponse<ContinueMessageResult>? = ChatRepository.continueMessage(plugin.msgIdValue)
        val data: ContinueMessageResult?
        if (reps != null && reps.isSuccess) {
            data = reps.dataValue
            // Success without data yields an empty id, so the callback runs instead of a reply.
            msgIdValue = data?.msgId ?: ""
        } else {
            // A null or failed response shows a retry toast and stops.
            showAppResToast(R.string.network_error_and_retry)
            return
        }
    }
    withContext(Dispatchers.Main) {
        extendMessageSendCoroutine(msgIdValue, chatMessage, plugin0, plugin1)
    }
}
