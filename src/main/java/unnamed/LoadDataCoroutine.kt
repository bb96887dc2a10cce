/*
 * Loads one page of chat history synchronously and returns it, refreshing the bot's details first
 * when needed. Offline users get a toast, but the load is still attempted.
 */
package unnamed

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.isNetworkConnected
import com.valletia.ai.common.util.showAppResToast

fun loadDataWhenCreated(viewModel: ChatListViewModel, loadType: LoadType): BaseResp<ChatHistory>? {
    var chatRecord: BaseResp<ChatHistory>? = null
    try {
        if (!isNetworkConnected(AppHolder.instance.context)) {
            showAppResToast(R.string.network_error_retry)
        }
        // Fetches the bot on a first load with no bot held yet, or when the held bot has an empty
        // avatar.
        if ((loadType.firstTimeLoadBefore() && viewModel.data.value == null) || viewModel.data.value?.needsRefresh == true) {
            // A non-numeric characterId skips the fetch and sets loadingState to true, just as a
            // failed bot fetch does.
            val robotId = viewModel.characterId.toLongOrNull()
            if (robotId != null) {
                val robot = ChatRepository.fetchRobotBean(robotId)
                if (robot == null) {
                    viewModel.loadingState.postValue(true)
                }
                viewModel.data.postValue(robot)
            } else {
                viewModel.loadingState.postValue(true)
            }
        }

        // 用户没登陆不要加载数据，避免请求接口
        chatRecord = if (ServiceLocator.get(AccountService::class.java).isLoggedIn())
            ChatRepository.fetchChatHistory(
                viewModel.characterId,
                viewModel.chatOffset,
                viewModel.firstMessageTime,
                20
            )
        else
            BaseResp<ChatHistory>(
                StatusInfo(0),
                ChatHistory(ArrayList(), true)
            )
    } catch (e: Exception) {
    }
    // Null when an exception was caught, or when the repository returned none.
    return chatRecord
}

/** A bot handed over without its details (only id and name): the chat fetches it. */
val Bot.needsRefresh: Boolean get() = avatar.isEmpty()
