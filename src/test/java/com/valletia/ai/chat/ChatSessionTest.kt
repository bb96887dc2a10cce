/*
 * Drives the chat page through Robolectric against BackendRule's backend, using the
 * ChatTestSupport helpers to log in, open bot 1's chat, send messages and wait for replies. One
 * test presses the new-session button and checks that currentChatId goes back to "0", that the
 * next message then starts a different chat, and that the adapter ends with one new-session item
 * per session. The other test checks that a watermark view is attached to the activity's content
 * view and carries the user's uid, or userId when uid is null. It also checks that logout detaches
 * that same view.
 */
package com.valletia.ai.chat

import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.common.ui.view.WaterMarkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountService
import unnamed.LogoutReason
import unnamed.NewSessionItemBinder
import unnamed.ServiceLocator
import unnamed.WatermarkHelper

@RunWith(RobolectricTestRunner::class)
class ChatSessionTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aNewSessionSendsTheNextMessageAsANewChat() {
        logIn(backend, "13900000606")
        val chat = openChat("1", bot(1))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }
        page.send("in the first chat")
        // A reply counts as received only when sending has stopped and a shown text quotes the
        // sent message. Checking only one of these could pass while the reply is still arriving.
        waitFor("reply") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.contains("“in the first chat”") } }
        val firstChat = page.viewModel.currentChatId

        page.binding.newSessionBtn.performClick()
        // "0" marks a chat the backend has not yet created. The send below must replace it with a
        // fresh id that differs from the first chat's id.
        assertEquals("0", page.viewModel.currentChatId)
        page.send("in a new chat")
        waitFor("reply") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.contains("“in a new chat”") } }
        assertNotEquals("0", page.viewModel.currentChatId)
        assertNotEquals(firstChat, page.viewModel.currentChatId)
        // After one press of the button, the adapter must hold exactly two new-session items.
        assertEquals(2, page.viewModel.adapter.items.filterIsInstance<NewSessionItemBinder.Item>().size)
    }

    @Test
    fun theChatShowsTheUsersWatermarkUntilLogout() {
        logIn(backend, "13900000607")
        val chat = openChat("1", bot(1))
        val mark = WatermarkHelper.current()
        assertNotNull(mark)
        assertSame(chat.get().findViewById(android.R.id.content), mark!!.parent)
        val user = ServiceLocator.get(AccountService::class.java).getUserInfo()!!
        // The view's private text field is read by reflection and compared with uid, falling back
        // to userId.
        assertEquals(user.uid ?: user.userId, WaterMarkView::class.java.getDeclaredField("text").apply { isAccessible = true }.get(mark))

        ServiceLocator.get(AccountService::class.java).logout(LogoutReason.Manual)
        waitFor("logged out") { WatermarkHelper.current() == null }
        // The same view object is checked: after logout it must have no parent.
        assertNull(mark.parent)
    }
}
