/*
 * Implements ChatHistoryHost with every open, launch and dialog method left empty, so calling one
 * has no effect on the given Context, Uri or FragmentManager. The history query yields no
 * messages, so callers get an empty result and nothing to show.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.withContext

@TargetClass(ChatHistoryHost::class)
class NoopChatServiceHooks : ChatHistoryHost {
    override fun openSuggestion(context: Context) {
    }

    override fun openDefaultChat(context: Context) {
    }

    override fun launchChatActivity(
        context: Context,
        characterId: String,
        bot: Bot?,
        pdfUri: Uri?
    ) {
    }

    override fun showHistoryDialog(fragmentManager: FragmentManager) {
    }

    override suspend fun getLatestValleTiaHistories(ignoreCache: Boolean): List<ChatMessage3> {
        // Switches to the IO dispatcher and returns a new empty list whatever ignoreCache is.
        return withContext(AppDispatchers.IO) {
            ArrayList<ChatMessage3>()
        }
    }

    override fun openFeedbackChat(context: Context) {
    }
}
