/*
 * Tests the link-reading bot ("13"): a link found in the clipboard is offered in a preview bar
 * above the input and is sent with one tap, and a typed message is sent only as the link it
 * contains or refused when it has none. Both tests read the sent questions from the adapter, wait
 * until the reply finishes, and compare what was sent against the exact URL.
 */
package com.valletia.ai.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.account.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LinkPreviewBinding
import unnamed.UserMessageItemBinder

@RunWith(RobolectricTestRunner::class)
class ChatLinkTest {
    @get:Rule
    val backend = BackendRule()

    private fun questions(page: com.valletia.ai.business.chat.impl.ui.list.ChatListFragment) =
        page.viewModel.adapter.items.filterIsInstance<UserMessageItemBinder.Item>().map { it.getChatMessage().content }

    @Test
    fun aLinkOnTheClipboardIsOfferedToTheWebBotAndSent() {
        logIn(backend, "13900000811")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard text holds words around the URL, so the preview must pick out the URL
        // alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "have a look: https://example.com/news/1 thanks"))
        val page = openChat("13", bot(13)).page
        waitFor("link preview") { page.binding.toolbarContainer.visibility == View.VISIBLE }
        val preview = LinkPreviewBinding.bind(page.binding.toolbarContainer.getChildAt(0))
        assertEquals("https://example.com/news/1", preview.linkText.text.toString())

        preview.sendLinkBtn.performClick()
        // Tapping send hides the preview bar at once, before any reply arrives.
        assertEquals(View.GONE, page.binding.toolbarContainer.visibility)
        waitFor("reply") {
            page.viewModel.sendingState.value == false &&
                page.shownTexts().any { it.startsWith("Link received: https://example.com/news/1 (site example.com).") }
        }
        assertEquals(listOf("https://example.com/news/1"), questions(page))
        // The view model keeps the last link sent in linkContent.
        assertEquals("https://example.com/news/1", page.viewModel.linkContent)
    }

    @Test
    fun theWebBotRefusesAMessageWithoutALinkAndSendsOnlyTheLinkOfOne() {
        logIn(backend, "13900000812")
        val chat = openChat("13", bot(13))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }
        page.send("what is new today?")
        // A message with no URL is refused with a toast and never becomes a question row.
        assertEquals("No valid link found in your message", toastText(chat.get()))
        assertTrue(questions(page).isEmpty())

        page.send("please read http://example.org/a?b=1 for me")
        waitFor("reply") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.startsWith("Link received") } }
        // Only the URL, query string included, is sent; the words around it are dropped.
        assertEquals(listOf("http://example.org/a?b=1"), questions(page))
    }
}
