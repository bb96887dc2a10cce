/*
 * Checks sending and showing replies in a bot's chat: the question appears at once, the polled
 * reply is typed out bit by bit and rendered as Markdown, five messages in a row each get their
 * own reply, leaving while a reply types does not break the app, and reused rows lose the styling
 * of an earlier binding. One test works on TypeTextViewV2 alone. The reply() helper at the end
 * finds the lowest reply row on screen for these checks.
 */
package com.valletia.ai.chat

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.valletia.ai.business.chat.impl.R
import io.noties.markwon.core.spans.StrongEmphasisSpan
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.common.ui.view.TypeTextViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChatMessageItem
import unnamed.ChatMessageViewHolder
import unnamed.UserMessageItemBinder
import unnamed.dp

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

        // 16 characters: the two pairs of asterisks count, and the reply quotes the text without
        // them.
        page.send("**grammar** help")
        // The question shows at once; the reply is polled, then typed out a few characters at a time.
        waitFor("question") { page.shownTexts().contains("**grammar** help") }
        assertEquals("", page.binding.chatInput.text.toString())
        waitFor("typing") { page.reply()?.AIMsgContent?.text?.isNotEmpty() == true }
        val partial = page.reply()!!.AIMsgContent.text.length
        waitFor("reply typed out") { page.viewModel.sendingState.value == false }
        val reply = page.reply()!!.AIMsgContent.text
        // The reply was shorter while it was still typing, so the text was shown in steps rather
        // than all at once.
        assertTrue(partial < reply.length)
        assertEquals("Math Tutor: you said “grammar help”. This is a stand-in reply made from your 16-character message.", reply.toString())
        // Markdown: the ** became bold.
        val bold = (reply as Spanned).getSpans(0, reply.length, StrongEmphasisSpan::class.java)
        assertTrue(bold.isNotEmpty())
        assertFalse(page.viewModel.adapter.items.any { it is unnamed.LoadingItemBinder.LoadingItem })
        assertNotNull(page.viewModel.adapter.items.filterIsInstance<ChatMessageItem>().single())
    }

    @Test
    fun aReplyShownWholeWhileTypingLetsTheNextReplyStartTyping() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val view = TypeTextViewV2(home)
        home.addContentView(view, ViewGroup.LayoutParams(-1, -2))
        var starts = 0
        view.typeListener = object : TypeTextViewV2.TypeListener {
            override fun onStart() { starts++ }
        }
        view.startTyping("a reply typed out a few characters at a time", 80, "")
        shadowOf(Looper.getMainLooper()).idle()
        // showText cuts the first typing short by showing the whole text; the next startTyping
        // must still start again, giving two onStart calls.
        view.showText("a reply typed out a few characters at a time")
        view.startTyping("the next reply", 80, "")
        assertEquals(2, starts)
    }

    @Test
    fun fiveMessagesInARowEachGetTheirReplyWhenRepliesTakeSeconds() {
        logIn(backend, "13900000603")
        val chat = openChat("101", bot(101))
        // The window shows, as on a device (Robolectric leaves it hidden): the loading animation runs.
        chat.get().window.decorView.viewRootImpl.dispatchAppVisibility(true)
        val page = chat.page
        waitFor("history") { page.viewModel.hasLoaded() }
        // The server's fetchInterval is raised to 600 for the loop and put back to 300 in finally,
        // even when a wait fails.
        backend.server.fetchInterval = 600
        try {
            // The thinking row is reused for each message while its loading animation runs.
            for (n in 1..5) {
                page.send("message $n")
                // Counting ChatMessageItem rows makes sure each message got its own reply and did
                // not share one.
                waitFor("reply $n") { page.viewModel.sendingState.value == false && page.viewModel.adapter.items.filterIsInstance<ChatMessageItem>().size == n }
            }
        } finally {
            backend.server.fetchInterval = 300
        }
        assertEquals(5, page.viewModel.adapter.items.filterIsInstance<ChatMessageItem>().size)
    }

    @Test
    fun leavingTheChatWhileAReplyTypesOutKeepsTheAppRunning() {
        logIn(backend, "13900000604")
        val chat = openChat("101", bot(101))
        waitFor("history") { chat.page.viewModel.hasLoaded() }
        val page = chat.page
        page.send("a long answer please")
        waitFor("typing") { page.reply()?.AIMsgContent?.text?.isNotEmpty() == true }
        chat.get().onBackPressedDispatcher.onBackPressed()
        chat.pause().stop().destroy()
        // The rest of the reply comes and is typed out with no view to show it.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(5) }
        assertTrue(chat.get().isDestroyed)
    }

    @Test
    fun aRowReusedFromATitleOrAnExpandedEntryShowsAsAPlainMessage() {
        logIn(backend, "13900000608")
        val page = openChat("101", bot(101)).page
        waitFor("history") { page.viewModel.hasLoaded() }
        page.send("hi")
        waitFor("reply") { page.viewModel.sendingState.value == false && page.reply() != null }
        val holders = page.binding.chatList.children.map { page.binding.chatList.getChildViewHolder(it) }.toList()

        val question = holders.filterIsInstance<UserMessageItemBinder.ViewHolder>().single()
        val asked = page.viewModel.adapter.items.filterIsInstance<UserMessageItemBinder.Item>().single()
        // The row is bound first with a title shown and then as a plain message, so the second
        // binding has to undo the title styling.
        asked.titleVisible.value = true
        question.bindItem(asked)
        asked.titleVisible.value = false
        question.bindItem(asked)
        val text = question.itemView.findViewById<TextView>(R.id.chatTv)
        assertNotNull(question.itemView.findViewById<View>(R.id.chatBubble).background)
        assertFalse(text.typeface?.isBold == true)
        // A plain question keeps its bubble background, normal weight and no top margin.
        assertEquals(0, (text.layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        val reply = holders.filterIsInstance<ChatMessageViewHolder>().single()
        val answer = page.viewModel.adapter.items.filterIsInstance<ChatMessageItem>().single()
        // Binding an expanded reply and then a collapsed one must bring back the container
        // background and the 10 dp top margin.
        answer.isExpanded = true
        reply.bindItem(answer)
        answer.isExpanded = false
        reply.bindItem(answer)
        assertNotNull(reply.binding.msgContainer.background)
        assertEquals(10.dp, (reply.binding.AIMsgContent.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }
}

/** The binding of the last reply row on screen. */
fun com.valletia.ai.business.chat.impl.ui.list.ChatListFragment.reply(): unnamed.ChatAiMessageItemBinding? {
    // The result is ignored; the call is kept only for its side effects before the rows are read.
    shownTexts()
    val list = binding.chatList
    // Scanning from the last child upwards returns the lowest reply row on screen, and null when
    // none is shown.
    for (i in list.childCount - 1 downTo 0) {
        val holder = list.getChildViewHolder(list.getChildAt(i))
        if (holder is unnamed.ChatMessageViewHolder) return holder.binding
    }
    return null
}
