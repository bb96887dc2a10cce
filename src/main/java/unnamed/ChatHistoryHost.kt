/*
 * Sets out what a chat host must provide: chat, suggestion and feedback screens, the history
 * dialog and loading recent histories. Its companion holds process-wide state shared by every
 * implementation.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

interface ChatHistoryHost {

    companion object{
        /**
         * Both LiveData start at "0", so observers receive a value before anything posts.
         */
        val latestHistoryState:MutableLiveData<String> = MutableLiveData("0")
        val historyCountState:MutableLiveData<String> = MutableLiveData("0")

        /** The record (chat) the chat page is showing; the records list highlights it. */
        val currentRecordId = java.util.concurrent.atomic.AtomicReference<String?>(null)
    }

    fun openSuggestion(context: Context)
    fun openDefaultChat(context: Context)

    fun launchChatActivity(
        context: Context,
        chatId: String,
        chatHistoryBot: Bot? = null,
        launchEntryUri: Uri? = null
    )

    fun showHistoryDialog(
        fragmentManager: FragmentManager
    )

    suspend fun getLatestValleTiaHistories(ignoreCache: Boolean = false): List<ChatMessage3>?
    fun openFeedbackChat(context: Context)
}
