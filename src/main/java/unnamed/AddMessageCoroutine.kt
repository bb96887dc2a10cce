/*
 * Adds an item to the chat list by posting the work to a handler rather than running it inline;
 * the posted step replaces the upload placeholder or appends, then publishes the last index and
 * refreshes selection.
 */
package unnamed

import com.valletia.ai.common.Identifiable

fun ChatListViewModel.addMessage(message: Identifiable) {
    val handler = AppHandlers.mainHandler()
    val runnable = Runnable { addMessageToList(message, this) }
    if (message is LoadingItemBinder.LoadingItem) {
        setPendingRunnable(runnable)
    }
    handler.post(runnable)
}

// 将消息添加到列表：存在文件上传占位项时替换它，否则追加到末尾。
private fun addMessageToList(message: Identifiable, viewModel: ChatListViewModel) {
    if (message is ChatMessageItem) {
        message.isBusy = true
    }

    if (viewModel.adapter.items.contains(viewModel.fileUploadState)) {
        viewModel.replaceItem(viewModel.fileUploadState, message)
    } else {
        viewModel.addItem(message)
    }
    // This posts the last index, not the size: three items post 2.
    viewModel.itemCountLiveData.postValue(viewModel.adapter.items.size - 1)
    updateSelection(viewModel.adapter.items)
}

/** The helpers' form of [List.updateSelection]. */
fun updateSelection(items: List<Any?>): List<Any?> = items.updateSelection()
