/*
 * Covers the suggestions page reached through the home page's search entry: its input, its rows
 * and the hand-off into a chat. Rows are read by laying out the RecyclerView and binding each
 * child as SugRobotItemBinding, while waitFor advances the main looper until matches or replies
 * appear. Tapping a matched prompt replaces the page in the same activity with a ChatListFragment
 * in android.R.id.content, which chatReplying waits for. Tapping a matched bot starts ChatActivity
 * instead. A login while the page shows resets it, and the expand button's dialog carries the
 * typed text over and sends it with additions.
 */
package com.valletia.ai.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import com.valletia.ai.business.chat.impl.ui.suggestion.SuggestionActivity
import com.valletia.ai.business.chat.impl.ui.suggestion.SuggestionFragment
import com.valletia.ai.business.home.impl.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ExpandInputDialog
import unnamed.SugRobotItemBinding

@RunWith(RobolectricTestRunner::class)
class SuggestionTest {
    @get:Rule
    val backend = BackendRule()

    /** From the home page, the suggestions page through the header's search entry. */
    private fun openSuggestions(): ActivityController<SuggestionActivity> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The click only records the started intent, and the suggestion activity is built from it
        // by hand.
        home.findViewById<View>(com.valletia.ai.business.home.impl.R.id.homeSearchTv).performClick()
        return Robolectric.buildActivity(SuggestionActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    private val ActivityController<SuggestionActivity>.page: SuggestionFragment get() = get().fragment!!

    /** The suggestion rows on screen. */
    private fun SuggestionFragment.rows(): List<SugRobotItemBinding> {
        val list: RecyclerView = binding.sugList
        // The list is measured and laid out at a fixed 1080 by 5000 so that every row the adapter
        // has becomes a child view. The rows are then read from those children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { SugRobotItemBinding.bind(list.getChildAt(it)) }
    }

    /**
     * Returns null when no row shows exactly that text, and the tests poll it until matching
     * finishes.
     */
    private fun SuggestionFragment.row(text: String) = rows().firstOrNull { it.sugText.text.toString() == text }

    /** The chat the page turned into, once it shows the reply to [question]. */
    private fun ActivityController<SuggestionActivity>.chatReplying(question: String): ChatListFragment {
        var chat: ChatListFragment? = null
        // The fragment is captured once it appears in the content container. The as? cast keeps
        // the check false while the suggestion fragment is still there.
        waitFor("chat") { (get().supportFragmentManager.findFragmentById(android.R.id.content) as? ChatListFragment)?.also { chat = it } != null }
        // The reply must begin with the echo of the question, and sending must have stopped.
        waitFor("reply") { chat!!.viewModel.sendingState.value == false && chat!!.shownTexts().any { it.startsWith("Valletia: you said “$question”") } }
        return chat!!
    }

    @Test
    fun aMatchedPromptIsSentInAChat() {
        val suggestions = openSuggestions()
        val page = suggestions.page
        // Six rows show before anything is typed.
        waitFor("first prompts") { page.rows().size == 6 }
        page.binding.chatInput.setText("math")
        waitFor("matches") { page.row("Math Tutor") != null }
        // Logging in starts the page over (its account listener is registered while it shows).
        logIn(backend, "13900000821")
        // Starting over means the input state is emptied and the six first rows come back.
        waitFor("start over") { page.viewModel.inputText.value == "" && page.rows().size == 6 }

        page.binding.chatInput.setText("interest")
        waitFor("matches") { page.row("Explain how compound interest works") != null }
        page.row("Explain how compound interest works")!!.root.performClick()
        val chat = suggestions.chatReplying("Explain how compound interest works")
        // The matched prompt's chat goes to character "1".
        assertEquals("1", chat.viewModel.characterId)
    }

    @Test
    fun aMatchedBotOpensItsChat() {
        val suggestions = openSuggestions()
        val page = suggestions.page
        page.binding.chatInput.setText("math")
        waitFor("matches") { page.row("Math Tutor") != null }
        page.row("Math Tutor")!!.root.performClick()
        val next = shadowOf(suggestions.get()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, next.component?.className)
        // The bot row's id travels in the chat_data_bundle extra under character_id.
        assertEquals("101", next.getBundleExtra("chat_data_bundle")!!.getString("character_id"))
    }

    @Test
    fun theLongInputDialogSendsItsText() {
        logIn(backend, "13900000822")
        val suggestions = openSuggestions()
        val page = suggestions.page
        page.binding.chatInput.setText("a long question")
        page.binding.expandInputBtn.performClick()
        var dialog: ExpandInputDialog? = null
        // Waits until the dialog found by its tag has its view, so that its binding can be used.
        waitFor("long input") { (page.childFragmentManager.findFragmentByTag(ExpandInputDialog.TAG) as? ExpandInputDialog)?.also { dialog = it }?.view != null }
        assertEquals("a long question", dialog!!.binding.longInput.text.toString())
        // append keeps the text carried over from the page and adds to it, and the chat must echo
        // the combined text.
        dialog!!.binding.longInput.append(" with more words")
        dialog!!.binding.sendBtn.performClick()
        suggestions.chatReplying("a long question with more words")
    }
}
