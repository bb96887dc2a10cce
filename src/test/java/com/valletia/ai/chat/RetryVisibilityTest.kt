/*
 * Checks RetryVisibilityCheck, a predicate over the request state, extend status, typing state,
 * whether the row is the newest, and a tag. shown fills every argument with the value that allows
 * retry, so each assertion changes one input at a time. The three failed states must offer retry
 * only when every other input agrees, all other states never offer it, and a null request state,
 * extend status or newest flag means no retry.
 */
package com.valletia.ai.chat

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ExtendStatus
import unnamed.RequestState
import unnamed.RetryVisibilityCheck
import unnamed.TypeState

/** When a reply offers retry: failed, finished (not cut, not typing), the newest row, and not a failed upload. */
class RetryVisibilityTest {
    /**
     * The defaults are: not extended, typing ended, newest row and an empty tag. With these, any
     * failed state shows retry.
     */
    private fun shown(state: RequestState?, end: ExtendStatus? = ExtendStatus.NO_EXTEND, typing: TypeState? = TypeState.END,
                      newest: Boolean? = true, tag: String? = "") = RetryVisibilityCheck(state, end, typing, newest, tag)

    @Test
    fun onlyAFinishedFailedNewestReplyOffersRetry() {
        for (failed in listOf(RequestState.FAILED_TIMEOUT, RequestState.FAILED_OTHER, RequestState.EXTEND_FAILED)) {
            assertTrue(shown(failed))
            // An extend that failed with empty content still counts as finished.
            assertTrue(shown(failed, ExtendStatus.FAILED_TO_EXTEND_WITH_EMPTY_CONTENT))
            assertFalse(shown(failed, typing = TypeState.TYPING))
            assertFalse(shown(failed, newest = false))
            assertFalse(shown(failed, ExtendStatus.HAS_MORE_TO_EXTEND))
            assertFalse(shown(failed, ExtendStatus.POLL_FOR_MORE))
            // Any non-empty tag hides retry, even on a failed newest reply.
            assertFalse(shown(failed, tag = "9527"))
        }
        for (fine in listOf(RequestState.SUCCESS, RequestState.EXTEND_SUCCESS, RequestState.ON_REQUEST, RequestState.EXTENDING,
                RequestState.SENSITIVE_WORDS)) {
            assertFalse(shown(fine))
        }
        assertFalse(shown(null))
        assertFalse(shown(RequestState.FAILED_OTHER, end = null))
        assertFalse(shown(RequestState.FAILED_OTHER, newest = null))
    }
}
