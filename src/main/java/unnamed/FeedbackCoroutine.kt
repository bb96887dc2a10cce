/*
 * Sends feedback for one message, then on the main dispatcher finds the matching list item. For
 * that item it reports analytics, shows a toast and stores the feedback value on the message.
 */
package unnamed

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.showAppResToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理机器反馈按钮请求。
 */
suspend fun ChatListViewModel.onFeedback(tags: List<String>, feedback: Int, clickMsgId: String) {
    // This call runs on the caller's dispatcher; only the result handling switches to Main.
    val request = ChatRepository.submitFeedback(tags, feedback, clickMsgId)
    withContext(Dispatchers.Main) {
        if (request?.isSuccess == true) {
            val data = this@onFeedback.adapter.items
            data.firstOrNull { baseItem ->
                baseItem is ChatMessageItem && baseItem.message.msgIdValue == clickMsgId
            }?.let { item ->
                val messageBean = (item as ChatMessageItem).message
                // Only 1 and 2 get analytics and a toast; any other value is still stored on the
                // message below.
                when (feedback) {
                    1 -> {
                        AnalyticsEvent("reply_up").putString("msg_id", clickMsgId).send()
                        showAppResToast(R.string.chat_like_success_toast)
                    }

                    2 -> {
                        // The dislike event carries only the first tag. With no tags the event is
                        // not sent, though the toast still shows.
                        if (tags.isNotEmpty()) {
                            AnalyticsEvent("reply_down")
                                .putString("reason", tags[0])
                                .putString("msg_id", clickMsgId)
                                .send()
                        }
                        showAppResToast(R.string.chat_dislike_success_toast)
                    }
                }

                messageBean.feedback = feedback
            }
        }
    }
}

/** The click helper's form of [onFeedback]. */
suspend fun feedbackCoroutine(tags: List<String>, feedback: Int, clickMsgId: String, viewModel: ChatListViewModel) =
    viewModel.onFeedback(tags, feedback, clickMsgId)
