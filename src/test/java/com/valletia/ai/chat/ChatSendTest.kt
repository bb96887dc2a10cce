package com.valletia.ai.chat

import android.text.Spanned
import io.noties.markwon.core.spans.StrongEmphasisSpan
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ChatMessageItem

@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun sendsAMessageAndTypesOutThePolledReplyAsMarkdown() {
        logIn(backend, "13900000602")
        val chat = openChat("101", bot(101))
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }

        page.send("**grammar** help")
        // The question shows at once; the reply is polled, then typed out a few characters at a time.
        waitFor("question") { page.shownTexts().contains("**grammar** help") }
        assertEquals("", page.binding.chatInput.text.toString())
        waitFor("typing") { page.reply()?.AIMsgContent?.text?.isNotEmpty() == true }
        val partial = page.reply()!!.AIMsgContent.text.length
        waitFor("reply typed out") { page.viewModel.sendingState.value == false }
        val reply = page.reply()!!.AIMsgContent.text
        assertTrue(partial < reply.length)
        assertEquals("Math Tutor: you said “grammar help”. This is a stand-in reply made from your 16-character message.", reply.toString())
        // Markdown: the ** became bold.
        val bold = (reply as Spanned).getSpans(0, reply.length, StrongEmphasisSpan::class.java)
        assertTrue(bold.isNotEmpty())
        assertFalse(page.viewModel.adapter.items.any { it is unnamed.LoadingItemBinder.LoadingItem })
        assertNotNull(page.viewModel.adapter.items.filterIsInstance<ChatMessageItem>().single())
    }
}

/** The binding of the last reply row on screen. */
fun com.valletia.ai.business.chat.impl.ui.list.ChatListFragment.reply(): unnamed.ChatAiMessageItemBinding? {
    shownTexts()
    val list = binding.chatList
    for (i in list.childCount - 1 downTo 0) {
        val holder = list.getChildViewHolder(list.getChildAt(i))
        if (holder is unnamed.ChatMessageViewHolder) return holder.binding
    }
    return null
}
