/*
 * Implements ChatHistoryHost so that other code can open the chat screens through one interface
 * without knowing the activities. Each open or launch method forwards to ChatActivity.startChat or
 * SuggestionActivity.start, with either a fixed character id and Bot or the caller's values.
 * getLatestValleTiaHistories fetches messages from ChatRepository. The class holds no state
 * besides the constant moduleName.
 */
package com.valletia.ai.business.chat.impl

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.business.chat.impl.ui.suggestion.SuggestionActivity
import com.valletia.ai.common.util.getAppString
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.Bot
import unnamed.ChatHistoryBottomSheetDialogFragment
import unnamed.ChatHistoryHost
import unnamed.ChatMessage3
import unnamed.ChatRepository
import unnamed.SenderKind
import unnamed.TargetClass

@TargetClass(ChatHistoryHost::class)
class ChatImpl : ChatHistoryHost {

    val moduleName: String = "ChatImpl"

    override fun openSuggestion(context: Context) {
        SuggestionActivity.start(context)
    }

    override fun openDefaultChat(context: Context) {
        // Opens the chat for character "1" with a bot of id 1 named by R.string.valletia.
        ChatActivity.startChat(context, "1", Bot(
            id = 1L,
            name = getAppString(R.string.valletia)
        ))
    }

    override fun launchChatActivity(
        context: Context,
        characterId: String,
        bot: Bot?,
        pdfUri: Uri?,
    ) {
        // bot and pdfUri may be null; startChat then stores null entries under "robot_bean" and
        // "pdf_uri".
        ChatActivity.startChat(context, characterId, bot, pdfUri)
    }

    override fun showHistoryDialog(fragmentManager: FragmentManager) {
        ChatHistoryBottomSheetDialogFragment.show(
            fragmentManager,
            onGotoChat = {

            },
            onGotoCharacter = {

            },
        )
    }

    override suspend fun getLatestValleTiaHistories(ignoreCache: Boolean): List<ChatMessage3> {
        // The repository call runs on AppDispatchers.IO, and the caller's coroutine resumes with
        // the result. If the response or its dataValue is null, the method returns an empty list
        // instead of throwing.
        return withContext(AppDispatchers.IO) {
            val data = ChatRepository.fetchChatHistory("1", "0", 0L, 1)
            data?.dataValue?.messages ?: arrayListOf()
        }
    }

    /**
     * Bot.type is set from SenderKind.Feedback.ordinal, so the stored value changes if entries are
     * reordered in SenderKind.
     */
    override fun openFeedbackChat(context: Context) {
        ChatActivity.startChat(context, "12", Bot(
            id = 12L,
            type = SenderKind.Feedback.ordinal,
            needCheckFeedback = true,
        ))
    }
}
