/*
 * Deletes messages on the server on the IO dispatcher. On success it reports an analytics event
 * and removes the matching list items plus any new-session separators left redundant. On failure
 * it shows the server's message as a toast.
 */
package unnamed

import com.valletia.ai.common.util.showAppStringToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatListViewModel.deleteMessage(messages: List<ChatMessageBean>) {
    val req = withContext(Dispatchers.IO) {
        // Empty ids are dropped, so messages without an id are never sent to the repository but
        // are still removed from the list on success.
        val messageIds = messages
            .map { (it as? ChatMessageBean)?.msgIdValue ?: "" }
            .filter { it.isNotEmpty() }
        ChatRepository.deleteMessages(messageIds)
    }
    if (req.isSuccessful()) {
        AnalyticsHelper.report(
            AnalyticsEvent("chat_delete_success")
                .putString("chat_id", messages.first().chatIdAlias),
            data.value
        ).send()
        // 删除UI项
        messages.map { toItem(it) }.forEach { item -> removeItemById(item.id) }

        // 删除相邻新会话分隔项中的前一个，以及位于列表末尾的新会话分隔项
        val needRemove = mutableListOf<NewSessionItemBinder.Item>()
        // A separator is marked when the next item is also a separator, so in a run of three the
        // first two go.
        adapter.items.forEachIndexed { idx, item ->
            if (item is NewSessionItemBinder.Item && idx + 1 < adapter.items.size && adapter.items[idx + 1] is NewSessionItemBinder.Item) {
                needRemove.add(item)
            }
        }
        if (adapter.items.lastOrNull() is NewSessionItemBinder.Item) {
            needRemove.add(adapter.items.last() as NewSessionItemBinder.Item)
        }
        // 遍历并删除
        needRemove.forEach { item -> removeItemById(item.id) }
        updateSelection(adapter.items)
    } else {
        req?.statusMessage?.let { showAppStringToast(it) }
    }
}

/** The delete helper's name for a chat message. */
typealias ChatMessageBean = ChatMessage3

/** The server's message of a failed reply (null when it gave none). */
val BaseResp<*>.statusMessage: String? get() = getStatusMessage()
