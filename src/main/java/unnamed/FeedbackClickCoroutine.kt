package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs feedbackCoroutine with the same four arguments inside Dispatchers.IO.
 */
suspend fun feedbackClickCoroutine(
    list: kotlin.collections.List<String>,
    feedback: Int,
    msgId: String,
    viewModel: ChatListViewModel,
) {
    withContext(Dispatchers.IO) {
        feedbackCoroutine(
            list,
            feedback,
            msgId,
            viewModel,
        )
    }
}
