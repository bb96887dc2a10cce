package unnamed

import kotlinx.coroutines.withContext

/**
 * Runs FeedbackCoroutine with the same four arguments inside the context from oc.d().
 */
suspend fun feedbackClickCoroutine(
    list: kotlin.collections.List<String>,
    suggest: Int,
    msgId: String,
    plugins: ChatListViewModel,
) {
    withContext(oc.d()) {
        FeedbackCoroutine(
            list,
            suggest,
            msgId,
            plugins,
        )
    }
}
