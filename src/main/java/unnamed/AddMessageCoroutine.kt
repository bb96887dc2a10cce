package unnamed

fun ChatListViewModel.addMessage(message: ChatListItem) {
    val handler = ThreadUtils.mainHandler()
    val runnable = Runnable { addMessageToList(message, this) }
    if (message is PendingItemBinder.Item) {
        // Pending items register their runnable with the view model before it is posted.
        setPendingRunnable(runnable)
    }
    handler.post(runnable)
}

// 将消息添加到列表：存在文件上传占位项时替换它，否则追加到末尾。
private fun addMessageToList(message: ChatListItem, viewModel: ChatListViewModel) {
    if (message is ChatMessageItemBinder.Item) {
        message.setBusy(true)
    }

    // An upload placeholder is replaced in place rather than appended.
    if (viewModel.adapter.items.contains(viewModel.fileUploadState)) {
        viewModel.replaceItem(viewModel.fileUploadState, message)
    } else {
        viewModel.addItem(message)
    }
    // Posts the last index, e.g. 5 items gives 4.
    viewModel.itemCountLiveData.postValue(viewModel.adapter.items.size - 1)
    updateSelection(viewModel.adapter.items)
}
