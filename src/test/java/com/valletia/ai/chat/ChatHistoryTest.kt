/*
 * Checks how a bot's chat loads its history: a later visit shows only the newest page of messages
 * and loads older ones when the list is scrolled to the top, and a chat opened with only a bot id
 * fetches the bot itself. The first test fills the history by sending and awaiting twelve
 * questions in one activity, destroys it and opens a new one; the second launches the chat through
 * the ChatHistoryHost service and builds the activity from the intent it starts.
 */
package com.valletia.ai.chat

import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import unnamed.ChatHistoryHost
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun opensABotsChatWithItsHistoryAndLoadsOlderPagesAtTheTop() {
        logIn(backend, "13900000601")
        // 12 earlier questions and their answers: more than the first page of 20 messages.
        val first = openChat("1", bot(1))
        // Each send waits until its answer has finished (sendingState false) and quotes its own
        // question, so the twelve questions and twelve answers are stored in order.
        repeat(12) { n ->
            first.page.send("question $n")
            waitFor("answer $n") {
                first.page.viewModel.sendingState.value == false &&
                    first.page.shownTexts().any { it.contains("“question $n”") && it.endsWith("message.") }
            }
        }
        // The first activity is torn down so the second opening has to read everything from the
        // server rather than from memory.
        first.pause().stop().destroy()

        val chat = openChat("1", bot(1))
        waitFor("history") { chat.page.shownTexts().contains("question 11") }
        val shown = chat.page.shownTexts()
        // 24 stored messages exceed the first page of 20, so the oldest question is missing until
        // more is loaded; the list is passed as the failure message.
        assertTrue(shown.toString(), shown.none { it == "question 0" })
        assertEquals("Valletia", chat.page.binding.chatTitle.text.toString())

        // Scrolling to the top loads the earlier messages above the ones shown.
        chat.page.binding.chatList.scrollToPosition(0)
        waitFor("older history") { chat.page.shownTexts().contains("question 0") }
        val texts = chat.page.shownTexts()
        // Older messages are placed above the ones already shown, so question 0 comes before
        // question 11.
        assertTrue(texts.indexOf("question 0") < texts.indexOf("question 11"))
    }

    @Test
    fun aChatOpenedWithOnlyTheBotsIdFetchesTheBot() {
        // As the router and the app's ChatHistoryHost (ChatImpl) open it: no bot handed over.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // launchChatActivity only starts an intent from home; the shadow's nextStartedActivity
        // hands that intent to Robolectric to build the chat.
        ServiceLocator.get(ChatHistoryHost::class.java).launchChatActivity(home, "102")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        waitFor("bot") { chat.page.binding.chatTitle.text.toString() == "English Coach" }
        waitFor("history") { chat.page.viewModel.hasLoaded() }
        // The input hint is built from the fetched bot's name, so it can only be right once the
        // bot has loaded.
        assertEquals("Message English Coach", chat.page.binding.chatInput.hint.toString())
    }
}
