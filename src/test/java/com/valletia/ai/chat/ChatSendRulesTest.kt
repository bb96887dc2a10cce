/*
 * Covers the rules that guard sending: a logged-out user is sent to login, blank input and a send
 * while a reply is pending are refused, a stuck send is released by a five-second timer, and a
 * failed reply shows a retry button. The tests change the server's behaviour through
 * backend.server (sendDelayMs, replyFailure) and always reset it in finally blocks. Refusals are
 * read from the CommonToastDialogFragment by its tag, and the questions sent are read from the
 * adapter's user rows.
 */
package com.valletia.ai.chat

import android.view.View
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.business.user.impl.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CommonToastDialogFragment
import unnamed.UserMessageItemBinder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatSendRulesTest {
    @get:Rule
    val backend = BackendRule()

    private fun questions(page: com.valletia.ai.business.chat.impl.ui.list.ChatListFragment) =
        page.viewModel.adapter.items.filterIsInstance<UserMessageItemBinder.Item>().map { it.getChatMessage().content }

    /**
     * Returns the text of the toast dialog found by its tag, or null when no such dialog is shown.
     */
    private fun refusal(chat: org.robolectric.android.controller.ActivityController<*>) =
        ((chat.get() as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentByTag("CommonToastDialogFragment") as? CommonToastDialogFragment)?.text

    @Test
    fun loggedOutSendOpensLoginAndSendsNothing() {
        // No logIn call here, so the chat is used while logged out.
        val chat = openChat("1", bot(1))
        val page = chat.page
        waitFor("empty history") { page.viewModel.hasLoaded() }
        page.send("hello")
        waitFor("login") { shadowOf(chat.get()).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(chat.get()).nextStartedActivity.component?.className)
        // The typed text stays in the input, so nothing is lost when login opens instead.
        assertEquals("hello", page.binding.chatInput.text.toString())
        assertTrue(questions(page).isEmpty())
    }

    @Test
    fun emptyInputAndASendWhileTheReplyIsPendingAreRefused() {
        logIn(backend, "13900000603")
        val chat = openChat("1", bot(1))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }

        // Whitespace only counts as empty input and gets the refusal dialog.
        page.send("   ")
        assertEquals("Type a message, and let the reply finish before sending another", refusal(chat))
        assertTrue(questions(page).isEmpty())

        page.send("first")
        waitFor("first sent") { questions(page) == listOf("first") }
        // "first" is still waiting for its reply, so this send is refused: the list keeps one
        // question and "second" stays in the input.
        page.send("second")
        waitFor("reply") { page.viewModel.sendingState.value == false }
        assertEquals(listOf("first"), questions(page))
        assertEquals("second", page.binding.chatInput.text.toString())
    }

    @Test
    fun aSendWhoseRequestHangsIsReleasedAfterFiveSeconds() {
        logIn(backend, "13900000604")
        val chat = openChat("1", bot(1))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }
        // The server holds each send request for 1500 ms.
        backend.server.sendDelayMs = 1500
        try {
            page.send("slow")
            assertTrue(page.viewModel.isSending)
            // Moves the main looper's clock forward five seconds, so a timer posted on the main
            // looper clears isSending even though the request has not returned.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
            assertFalse(page.viewModel.isSending)
        } finally {
            backend.server.sendDelayMs = 0
        }
        // Once the delayed request completes, the question still shows exactly once.
        waitFor("reply") { page.viewModel.sendingState.value == false && questions(page) == listOf("slow") }
    }

    @Test
    fun aTimedOutOrFailedReplyShowsTheFailedStateWithRetry() {
        logIn(backend, "13900000605")
        val chat = openChat("1", bot(1))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }
        // Runs the same checks for the two failure values that the server can be set to reply
        // with.
        for (status in listOf(2, 3)) {
            backend.server.replyFailure = status
            try {
                page.send("will fail $status")
                waitFor("failed reply") { page.reply()?.retryBtn?.visibility == View.VISIBLE }
            } finally {
                backend.server.replyFailure = null
            }
            // A failed reply keeps its text empty and drops the loading row.
            assertEquals("", page.reply()!!.AIMsgContent.text.toString())
            assertFalse(page.viewModel.adapter.items.any { it is unnamed.LoadingItemBinder.LoadingItem })
            // The failure ends the wait: the next message may be sent.
            assertEquals(false, page.viewModel.sendingState.value)
        }
    }
}
