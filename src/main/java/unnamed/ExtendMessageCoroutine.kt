/*
 * Continues a chat message. When its extend status is not default, the server first supplies a new
 * message id. The send step then runs on the main dispatcher.
 */
package unnamed

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.showAppResToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun extendMessageCoroutine(
    message: ChatMessage3,
    onEmptyMsgId: Function0<Unit>,
    item: ChatMessageItem,
    viewModel: ChatListViewModel,
) {
    var msgIdValue: String = message.msgIdValue
    if (ExtendStatusUtil.isDefault(message.extendStatus).not()) {
        val reps: ApiResponse<ContinueMessageResult>? = ChatRepository.continueMessage(message.msgIdValue)
        if (reps != null && reps.isSuccess) {
            // A success with no data gives an empty id, and extendMessageSendCoroutine passes that
            // case to onEmptyMsgId.
            msgIdValue = reps.dataValue?.msgId ?: ""
        } else {
            // On a null or failed response, only a toast shows and nothing is sent.
            showAppResToast(R.string.network_error_and_retry)
            return
        }
    }
    withContext(Dispatchers.Main) {
        extendMessageSendCoroutine(msgIdValue, onEmptyMsgId, item, viewModel)
    }
}
