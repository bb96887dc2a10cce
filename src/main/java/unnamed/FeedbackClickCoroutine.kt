package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs FeedbackCoroutine with the same four arguments inside Dispatchers.IO.
 */
suspend fun feedbackClickCoroutine(
    list: kotlin.collections.List<String>,
    suggest: Int,
    msgId: String,
    plugins: ChatListViewModel,
) {
    withContext(Dispatchers.IO) {
        FeedbackCoroutine(
            list,
            suggest,
            msgId,
            plugins,
        )
    }
}
