package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs FeedbackCoroutine with the same four arguments inside Dispatchers.IO.
 */
suspend fun feedbackClickCoroutine(
    list: kotlin.collections.List<String>,
    feedback: Int,
    msgId: String,
    viewModel: ChatListViewModel,
) {
    withContext(Dispatchers.IO) {
        FeedbackCoroutine(
            list,
            feedback,
            msgId,
            viewModel,
        )
    }
}
