/*
 * Exercises the actions offered on chat messages against the backend rule's server. They are
 * retrying a failed reply, continuing a cut one, thumbs up and down, deleting, copying, sharing,
 * and quick asks under a file summary. Each test logs in with its own number, so histories and
 * feedback records on the server stay apart, and most then open the chat with bot 1. Server
 * behaviour is changed through its fields and restored in finally, so later requests are answered
 * normally. Checks read either the fragment's view model or the views bound for the newest reply.
 */
package com.valletia.ai.chat

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.descendants
import androidx.fragment.app.FragmentActivity
import com.valletia.ai.BackendRule
import com.valletia.ai.account.logIn
import com.valletia.ai.account.toastText
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.valletia.ai.business.share.impl.ShareImpl
import com.valletia.ai.business.share.impl.ui.SharePreviewActivity
import org.robolectric.Robolectric
import android.content.Intent
import android.net.Uri
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.home.impl.ui.HomeActivity
import unnamed.NightModeQuickAskAdapter
import unnamed.ChatBadFeedbackFragment
import unnamed.ChatMessage
import unnamed.ChatShareActionsDialog
import unnamed.ServiceLocator
import unnamed.ShareImagePreviewFragmentBinding
import unnamed.SharePreviewBridge
import unnamed.ChatMessageItem
import unnamed.CommonConfirmDialogFragment
import unnamed.CopySpan
import unnamed.UserMessageItemBinder

/** A tall screen: the newest reply stays on screen (and attached) while the tests lay the list out in full. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class ChatActionsTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Logs in, opens bot 1's chat and waits until its history has loaded, so that later checks see
     * a settled list.
     */
    private fun chatWith(phone: String): ChatListFragment {
        logIn(backend, phone)
        val page = openChat("1", bot(1)).page
        waitFor("history") { page.viewModel.hasLoaded() }
        return page
    }

    /**
     * Waits until sending is over and some shown text quotes the question between curly quotes, as
     * the server's replies in these tests do.
     */
    private fun ChatListFragment.ask(text: String) {
        send(text)
        waitFor("reply to $text") { viewModel.sendingState.value == false && shownTexts().any { it.contains("“$text”") } }
    }

    /**
     * Only adapter items of type ChatMessageItem are kept. Counting them shows whether a retry or
     * continuation added a second reply.
     */
    private fun ChatListFragment.replies() = viewModel.adapter.items.filterIsInstance<ChatMessageItem>()

    /** The views of the windows shown over the activity (popup menus), newest last. */
    private fun popupViews(): List<View> {
        // WindowManagerGlobal is reached by reflection. Its mViews field holds the root view of
        // every added window, popups included, and the descendants of each root group are
        // flattened into one list.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<ViewGroup>().flatMap { it.descendants.toList() }
    }

    /**
     * Text of the first item in the primary clip, or null when nothing has been copied.
     */
    private fun clipboardText() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun aFailedReplyIsRetriedAndTheNewReplyTakesItsPlace() {
        val page = chatWith("13900000701")
        // The failure setting is on only while the question is sent, and is cleared in finally so
        // the retry below is answered normally.
        backend.server.replyFailure = 3
        try {
            page.send("try again")
            waitFor("failed reply") { page.reply()?.retryBtn?.visibility == View.VISIBLE }
        } finally {
            backend.server.replyFailure = null
        }
        page.reply()!!.retryBtn.performClick()
        // The retried reply is told apart from the first by its (answer 2) prefix.
        waitFor("new reply") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.startsWith("(answer 2)") } }
        // The expected text counts the question's characters: "try again" has 9.
        assertEquals("(answer 2) Valletia: you said “try again”. This is a stand-in reply made from your 9-character message.",
            page.reply()!!.AIMsgContent.text.toString())
        // The retried reply takes the failed one's place instead of adding a second item.
        assertEquals(1, page.replies().size)
        assertEquals(View.GONE, page.reply()!!.retryBtn.visibility)
    }

    @Test
    fun aCutReplyIsContinuedInItsOwnBubbleAndSharedWhole() {
        val page = chatWith("13900000702")
        // Replies are capped at 60 characters, so the first part stops mid-word at "fr". It is
        // restored to 160 in finally.
        backend.server.maxReplyChars = 60
        try {
            page.send("go on")
            waitFor("cut reply") { page.reply()?.extendBtn?.visibility == View.VISIBLE }
            assertEquals("Valletia: you said “go on”. This is a stand-in reply made fr", page.reply()!!.AIMsgContent.text.toString())
            page.reply()!!.extendBtn.performClick()
            // The rest is typed into the same bubble. Waiting for the closing "message." makes
            // sure the continuation is complete.
            waitFor("rest typed out") { page.viewModel.sendingState.value == false && page.reply()!!.AIMsgContent.text.endsWith("message.") }
        } finally {
            backend.server.maxReplyChars = 160
        }
        assertEquals("Valletia: you said “go on”. This is a stand-in reply made from your 5-character message.",
            page.reply()!!.AIMsgContent.text.toString())
        assertEquals(View.GONE, page.reply()!!.extendBtn.visibility)
        assertEquals(1, page.replies().size)
        // Its share preview holds the whole reply, as Copy does.
        assertEquals("Valletia: you said “go on”. This is a stand-in reply made from your 5-character message.", sharePreviewOf(page).answerTv.text.toString())
    }

    /** Shares the last reply alone and opens the preview it leads to. */
    private fun sharePreviewOf(page: ChatListFragment): ShareImagePreviewFragmentBinding {
        // Opens the share actions for the newest reply. Picking one chat starts an activity
        // instead of showing it, so the preview is built from the recorded intent.
        page.reply()!!.shareChatIv.performClick()
        waitFor("share actions") { page.childFragmentManager.findFragmentByTag(ChatShareActionsDialog.TAG) != null }
        (page.childFragmentManager.findFragmentByTag(ChatShareActionsDialog.TAG) as ChatShareActionsDialog).binding.shareOneChatBtn.performClick()
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(SharePreviewActivity::class.java.name, started.component?.className)
        val preview = Robolectric.buildActivity(SharePreviewActivity::class.java, started).setup().get()
        // Idling lets the preview's fragment attach and bind before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The preview's fragment must be bound to the image preview layout, or the cast throws.
        return preview.fragment!!.binding as ShareImagePreviewFragmentBinding
    }

    @Test
    fun aThumbUpIsSentAndAThumbDownAsksWhy() {
        val page = chatWith("13900000703")
        page.ask("good")
        // Message ID of the only reply, matched against the feedback records the server keeps.
        val liked = page.replies().single().chatMessage.msgId
        page.reply()!!.thumbUpContainer.performClick()
        // The server records each feedback as a map. The like must show up for this message with
        // feedbackType 1.
        waitFor("like sent") { backend.server.feedbacks.any { it["msgID"] == liked && it["feedbackType"] == 1 } }
        waitFor("like toast") { toastText(page.requireActivity()) == "Thanks for the like" }

        page.ask("bad")
        val disliked = page.replies().last().chatMessage.msgId
        page.reply()!!.thumbDownContainer.performClick()
        waitFor("reasons sheet") { page.childFragmentManager.findFragmentByTag(ChatBadFeedbackFragment.TAG) != null }
        val sheet = page.childFragmentManager.findFragmentByTag(ChatBadFeedbackFragment.TAG) as ChatBadFeedbackFragment
        // The sheet's list is measured and laid out by hand, 1080 wide and up to 4000 tall, so
        // every row has a view before its texts are collected.
        val reasons = sheet.binding.feedbackList.let { list ->
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 4000)
            list.descendants.filterIsInstance<TextView>().toList()
        }
        // The first text is the sheet's title, not a reason.
        assertEquals("What was wrong with this reply?", reasons.first().text.toString())
        reasons.first { it.text == "Inaccurate or wrong" }.performClick()
        // Tapping Other twice selects it and then clears it again, so only two reasons are sent.
        reasons.first { it.text == "Other" }.performClick()
        reasons.first { it.text == "Other" }.performClick()
        reasons.first { it.text == "Harmful or offensive" }.performClick()
        sheet.binding.submitBtn.performClick()
        waitFor("dislike sent") { backend.server.feedbacks.any { it["msgID"] == disliked && it["feedbackType"] == 2 } }
        val sent = backend.server.feedbacks.single { it["msgID"] == disliked }
        // The reasons arrive in the order they were tapped, without Other.
        assertEquals(listOf("Inaccurate or wrong", "Harmful or offensive"), sent["dislikeReason"])
        // The reply in the list takes on the dislike once the server has accepted it.
        waitFor("dislike shown") { page.replies().last().chatMessage.feedback == 2 }
    }

    @Test
    fun aChoiceIsMadeOnceAndShownAgainWithTheHistory() {
        val page = chatWith("13900000704")
        page.ask("once")
        val reply = page.reply()!!
        reply.thumbUpContainer.performClick()
        // The down tap comes right after the up tap and must be ignored, because each reply takes
        // only one choice.
        reply.thumbDownContainer.performClick()
        waitFor("like sent") { page.replies().single().chatMessage.feedback == 1 }
        // After the choice, the thumb-down action is hidden.
        waitFor("actions settled") { reply.thumbDownContainer.visibility == View.GONE }
        assertNull(page.childFragmentManager.findFragmentByTag(ChatBadFeedbackFragment.TAG))
        // Only one feedback record exists for this number, so the second tap sent nothing.
        assertEquals(1, backend.server.feedbacks.count { it["phone"] == "13900000704" })

        // Reopening the chat reloads the history, which must bring the choice back with it.
        val again = openChat("1", bot(1)).page
        waitFor("history") { again.viewModel.hasLoaded() && again.reply() != null }
        assertEquals(View.VISIBLE, again.reply()!!.thumbUpContainer.visibility)
        assertEquals(View.GONE, again.reply()!!.thumbDownContainer.visibility)
    }

    @Test
    fun aReplyIsDeletedWithItsQuestionFromTheLongPressMenu() {
        val page = chatWith("13900000705")
        page.ask("keep me")
        page.ask("drop me")
        // A long press on the reply's text opens a popup window. Robolectric's latest popup window
        // holds its delete button.
        page.reply()!!.AIMsgContent.performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(com.valletia.ai.business.chat.impl.R.id.deleteButton).performClick()
        val activity = page.requireActivity() as FragmentActivity
        waitFor("confirm") { activity.supportFragmentManager.findFragmentByTag(CommonConfirmDialogFragment.TAG) != null }
        val confirm = activity.supportFragmentManager.findFragmentByTag(CommonConfirmDialogFragment.TAG) as CommonConfirmDialogFragment
        // The confirm dialog quotes the question that is removed together with its reply.
        assertEquals("drop me", confirm.desc)
        confirm.requireView().findViewById<View>(com.valletia.ai.common.util.R.id.confirmDialogConfirm).performClick()
        // The list is polled until no shown text mentions the deleted question.
        waitFor("deleted") { page.shownTexts().none { it.contains("drop me") } }
        assertTrue(page.shownTexts().contains("keep me"))
        // One reply remains: the answer to "keep me".
        assertEquals(1, page.replies().size)

        // Gone on the server too, and the chat goes on.
        val again = openChat("1", bot(1)).page
        waitFor("history") { again.viewModel.hasLoaded() && again.reply() != null }
        assertFalse(again.shownTexts().any { it.contains("drop me") })
        // ask times out and fails the test if the chat no longer answers after the deletion.
        again.ask("after")
    }

    @Test
    fun aQuestionIsCopiedBySelectingItsTextAndAReplysCodeByItsBadge() {
        val page = chatWith("13900000706")
        // The question holds a fenced code block, and the reply is waited for until it shows
        // print(1).
        val question = "copy this\n```\nprint(1)\n```\nplease"
        page.send(question)
        waitFor("reply") { page.viewModel.sendingState.value == false && page.reply()?.AIMsgContent?.text?.contains("print(1)") == true }
        val list = page.binding.chatList
        // Exactly one user bubble must be bound at this point, or single() throws.
        val bubble = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<UserMessageItemBinder.ViewHolder>().single().itemView
            .findViewById<View>(com.valletia.ai.business.chat.impl.R.id.chatBubble)
        // (drawn once, as on a screen: the text's layout is kept from the last draw)
        bubble.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bubble.width, bubble.height, android.graphics.Bitmap.Config.ARGB_8888)))
        // The long press opens the text selection menu. Idling lets its window be added before the
        // windows are searched.
        bubble.performLongClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        popupViews().filterIsInstance<TextView>().first { it.text == "Copy" }.performClick()
        // Copy takes the whole question, line breaks and fence included.
        assertEquals(question, clipboardText())
        // The toast confirms the copy after the clipboard check.
        waitFor("copied toast") { toastText(page.requireActivity()) == "Copied" }

        val reply = page.reply()!!.AIMsgContent
        // The reply's code block must carry exactly one CopySpan. Clicking it copies the code
        // alone, without the fence.
        val code = (reply.text as android.text.Spanned).let { it.getSpans(0, it.length, CopySpan::class.java) }.single()
        code.onClick(reply)
        assertEquals("print(1)", clipboardText())
    }

    @Test
    fun aReplyIsSharedWithItsQuestionThroughTheSharePreview() {
        val page = chatWith("13900000707")
        // An earlier question is asked first, so the card must pair the reply with its own
        // question, not the first one.
        page.ask("first question")
        page.ask("share me")
        val card = sharePreviewOf(page)
        assertEquals("Valletia: you said “share me”. This is a stand-in reply made from your 8-character message.", card.answerTv.text.toString())
        assertEquals("share me", card.questionTv.text.toString())

        // The whole chat goes with the reply when that is picked.
        page.reply()!!.shareChatIv.performClick()
        waitFor("share actions") { page.childFragmentManager.findFragmentByTag(ChatShareActionsDialog.TAG) != null }
        (page.childFragmentManager.findFragmentByTag(ChatShareActionsDialog.TAG) as ChatShareActionsDialog).binding.shareWholeChatBtn.performClick()
        // The bridge is cast to ShareImpl so the chat handed to it can be read from pending.
        val bridge = ServiceLocator.get(SharePreviewBridge::class.java) as ShareImpl
        fun questions() = bridge.pending!!.chatMessages.filterIsInstance<ChatMessage>().filter { it.msgType == "user" }.map { it.msgContent }
        // pending fills some time after the click, so the test waits until both questions are in
        // it.
        waitFor("whole chat handed over") { questions().size == 2 }
        val pending = bridge.pending!!
        assertEquals(listOf("first question", "share me"), questions())
        // Two questions and their two replies make four messages.
        assertEquals(4, pending.chatMessages.size)
    }

    @Test
    fun aQuickAskUnderAFilesSummaryIsAskedWithATap() {
        logIn(backend, "13900000708")
        // Creates a 2048-byte file in the cache dir. setLength gives it that size without writing
        // content, and only its name appears in the texts checked.
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "plan.pdf")
        java.io.RandomAccessFile(file, "rw").use { it.setLength(2048) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // An ACTION_SEND intent carrying a PDF stream, as a share from another app would.
        val intent = Intent(home, ChatActivity::class.java).setAction(Intent.ACTION_SEND).setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val page = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().page
        // The summary counts as done once sending is over and the second quick ask is shown.
        waitFor("summary and quick asks") { page.viewModel.sendingState.value == false && page.shownTexts().contains("List the key points of “plan.pdf”.") }
        assertTrue(page.shownTexts().contains("What is “plan.pdf” about?"))
        // The quick ask must be shown below the summary, not above it.
        page.shownTexts().let { shown -> assertTrue(shown.indexOf("What is “plan.pdf” about?") > shown.indexOfFirst { it.startsWith("Summary of") }) }

        val list = page.binding.chatList
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<NightModeQuickAskAdapter.QuickAskViewHolder>()
            .single { it.binding.quickAskTv.text == "What is “plan.pdf” about?" }.binding.quickAskTv.performClick()
        // The tapped quick ask is answered like a typed question, and the answer's opening names
        // the file.
        waitFor("answer") { page.viewModel.sendingState.value == false && page.shownTexts().any { it.startsWith("About “plan.pdf”") } }
        // The only user items are the file itself and the tapped quick ask.
        assertEquals(listOf("plan.pdf", "What is “plan.pdf” about?"),
            page.viewModel.adapter.items.filterIsInstance<UserMessageItemBinder.Item>().map { it.getChatMessage().content })
    }
}
