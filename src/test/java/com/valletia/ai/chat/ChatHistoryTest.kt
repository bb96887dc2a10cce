package com.valletia.ai.chat

import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun opensABotsChatWithItsHistoryAndLoadsOlderPagesAtTheTop() {
        logIn(backend, "13900000601")
        // 12 earlier questions and their answers: more than the first page of 20 messages.
        val first = openChat("1", bot(1))
        repeat(12) { n ->
            first.page.send("question $n")
            waitFor("answer $n") {
                first.page.viewModel.sendingState.value == false &&
                    first.page.shownTexts().any { it.contains("“question $n”") && it.endsWith("message.") }
            }
        }
        first.pause().stop().destroy()

        val chat = openChat("1", bot(1))
        waitFor("history") { chat.page.shownTexts().contains("question 11") }
        val shown = chat.page.shownTexts()
        assertTrue(shown.toString(), shown.none { it == "question 0" })
        assertEquals("Valletia", chat.page.binding.chatTitle.text.toString())

        // Scrolling to the top loads the earlier messages above the ones shown.
        chat.page.binding.chatList.scrollToPosition(0)
        waitFor("older history") { chat.page.shownTexts().contains("question 0") }
        val texts = chat.page.shownTexts()
        assertTrue(texts.indexOf("question 0") < texts.indexOf("question 11"))
    }
}
