package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs feedbackCoroutine with the same four arguments inside Dispatchers.IO.
 */
suspend fun feedbackClickCoroutine(
    tags: List<String>,
    feedback: Int,
    msgId: String,
    viewModel: ChatListViewModel,
) {
    withContext(Dispatchers.IO) {
        feedbackCoroutine(
            tags,
            feedback,
            msgId,
            viewModel,
        )
    }
}
