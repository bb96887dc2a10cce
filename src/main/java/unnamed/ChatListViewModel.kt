/*
 * Drives one bot's chat screen. It pages chat history into a list adapter, sends text, uploaded or
 * history files and web links, and polls each reply until it ends. A send runs on the IO
 * dispatcher, adopts the server's chat id through chatIdLive, adds a loading row and then calls
 * doCheckMessageStatus. That method re-polls through the main handler and ends in onCheckSuccess
 * or onCheckFailed. chatIdLive, sendingState and fileUploadState.state feed pagingData and
 * inputSendable, so writing any of them re-triggers those. Message rows are added through
 * postMessageItem, which hops to the main dispatcher so IO code can call it.
 */
package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.umeng.analytics.MobclickAgent
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.AppFrontBackHelper
import com.valletia.ai.common.util.formatString
import com.valletia.ai.common.util.isNetworkAvailable
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.util.isNetworkConnected
import unnamed.EmptyItemBinder.EmptyItem
import com.valletia.ai.common.util.readOrNull
import com.valletia.ai.common.util.supportFragmentManagerOrNull
import com.valletia.ai.common.util.toast
import com.valletia.ai.common.util.toastRes
import com.valletia.ai.common.util.toastShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * ViewModel for one character's chat list. robotBean is shared with botDescriptionItem and every
 * item built by toChatItem, so a bot change re-derives robotTypeLive, pagingData and the item
 * views.
 */
class ChatListViewModel(var characterId: String, val robotBean: ObservableValue<Bot?>) : ListViewModel() {

    companion object {
        /**
         * The chat id used while no chat exists yet. addNewSessionItem resets to it, and a first
         * successful send or file send replaces it with the server's id. It is also the fallback
         * wherever an id is null.
         */
        const val TAG_DEFAULT_ID = "0"
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes. uploadPdf rejects a file whose reported size is
         * larger, so a 12 MB PDF fails at once. A size the provider doesn't report stays 0 and
         * passes.
         */
        const val MAX_FILE_SIZE = 10 * 1024 * 1024 // 10MB
    }

    var emptyItem: EmptyItem? = null
    /**
     * Kept so that a check which ends, in success or failure, can take it off the main handler
     * queue before it runs; it is set through setPendingRunnable.
     */
    var statusCheckRunnable: Runnable? = null
    /**
     * Blocks a second sendMessage while one runs. It is set there and cleared by pendingDone or,
     * after 5 seconds, by timeoutTask.
     */
    var isSending = false

    val tag = "ChatListViewModel"
    private val enabled = true
    val sendingState = MutableLiveData(false)//正在发言
    /**
     * Used both as the loading row posted into the list and, through its state, as a source of
     * pagingData.
     */
    val fileUploadState = FileUploadState()
    /**
     * Shares robotBean, so it follows bot changes. onResponse keeps it at index 0 of the list.
     */
    val botDescriptionItem = BotDescriptionItem(robotBean)
    /**
     * Picks the first RobotType whose code equals the bot's type. It is null when there is no bot
     * or when no code matches.
     */
    val robotTypeLive: LiveData<RobotType?> = robotBean.map { bot ->
        RobotType.values().firstOrNull { it.code == bot?.type }
    }//获取Bot类型
    val loadingState = MutableLiveData(false)
    /**
     * The current chat id; "0" means a new chat. IO paths write it with postValue, and main-thread
     * paths set value directly.
     */
    var chatIdLive: MutableLiveData<String?> = MutableLiveData(TAG_DEFAULT_ID)
    /**
     * The emitted value is just the chat id, with null mapped to "0". The lambda ignores the bot
     * type, sending state and upload state. Those three only cause a new evaluation, so a change
     * to any of them re-emits the current id.
     */
    val pagingData: MediatorLiveData<String> =
        MediatorLiveData<String>().combineFour(
            chatIdLive,
            robotTypeLive,
            sendingState,
            fileUploadState.state
        ) { chatId, _, _, _ ->
            chatId ?: TAG_DEFAULT_ID
        }

    /**
     * The first of the two conditions in inputSendable.
     */
    val dialogVisible = MutableLiveData(false)
    val robotAvatarLive: LiveData<String> = robotBean.map {
        it?.avatar ?: ""
    }
    val robotNameLive: LiveData<String> = robotBean.map {
        it?.name ?: ""
    }
    /**
     * True for any type other than Web and FileHelper, including a null or unknown type.
     */
    val webModeLive: LiveData<Boolean> = robotTypeLive.map {
        it != RobotType.Web && it != RobotType.FileHelper
    }
    /**
     * Draft kept for a send that waited for login; resetInput clears it.
     */
    val pendingDraft = MutableLiveData("")
    /**
     * Set true by sendFile once a file was sent and its reply polling started. Nothing here sets
     * it back to false.
     */
    val messageSentFlag = MutableLiveData(false)
    /** True once a file was sent: the earlier files now hold one. */
    val historyEnabled: LiveData<Boolean> get() = messageSentFlag
    /**
     * Name of the last file sent, set by sendFile and onChooseFile. uploadPdf empties it when it
     * starts, and onChooseFile empties it when a choice fails.
     */
    var fileName = ""
    /**
     * The link extractLink took from the last Web-bot message.
     */
    var linkContent = ""

    private val refreshEnabled = true

    /**
     * Inverse of sendingState, with null counted as not sending, so input is allowed before any
     * send.
     */
    val canSend: LiveData<Boolean> = sendingState.map {
        it != true
    }

    /**
     * Built on first access to inputSendableLive. It is true only while there is text to send
     * (dialogVisible) and canSend is true.
     */
    private val inputSendable: Lazy<MediatorLiveData<Boolean>> = lazy {
        MediatorLiveData(false).combineFour(
            dialogVisible,
            canSend,
            robotTypeLive,
            chatIdLive
        ) { dialogShowing, canSendNow, _, _ ->
            dialogShowing == true && canSendNow == true
        }
    }

    /**
     * Posted 5000 ms after a send starts. It only clears isSending and leaves sendingState alone,
     * so a hung request cannot block sendMessage for good.
     */
    val timeoutTask = Runnable {
        isSending = false
    }

    /**
     * Passed unchanged into each successful LoadResult.
     */
    var pageIndex = 1

    /**
     * Reading this first builds the lazy MediatorLiveData.
     */
    val inputSendableLive: MediatorLiveData<Boolean> get() = inputSendable.value

    /**
     * Falls back to "0" when chatIdLive holds null.
     */
    val currentChatId: String get() = chatIdLive.value ?: TAG_DEFAULT_ID

    override fun isRefreshEnabled(): Boolean = refreshEnabled

    override fun getItemCache(): EmptyItem? {
        return emptyItem
    }

    override fun isLoadBeforeEnabled() = enabled

    /**
     * Blocks only a Web bot in a new chat ("0") whose text gives null from parseFirstHttpUrl; that
     * case toasts and returns false. Any other bot type, or a Web bot in an existing chat, passes
     * whatever the text.
     */
    fun hasValidWebLink(content: String): Boolean {
        if (robotTypeLive.value == RobotType.Web && currentChatId == TAG_DEFAULT_ID && parseFirstHttpUrl(content) == null) {
            toastRes(R.string.chat_no_valid_link_detected)
            return false
        }
        return true
    }

    /**
     * The timeout task is removed before the flag is cleared; it only releases a send whose
     * request hangs.
     */
    private fun pendingDone() {
        AppHandlers.mainHandler.removeCallbacks(timeoutTask)
        isSending = false
    }

    /**
     * The page request runs on the IO dispatcher. A null response becomes LoadResult(false, true)
     * with no list. Otherwise hasMore is true unless the server sends an explicit false, so a
     * missing flag keeps paging. A missing list becomes an empty one.
     */
    override suspend fun fetchPage(loadType: LoadType, byDispatch: Boolean): LoadResult {
        val response = withContext(Dispatchers.IO) {
            loadDataWhenCreated(this@ChatListViewModel, loadType)
        }
        return if (response == null) {
            LoadResult(false, true)
        } else {
            val hasMore = response.data?.hasMore != false
            LoadResult(true, hasMore, response.data?.list ?: ArrayList(), false, pageIndex)
        }
    }

    override fun onResponse(data: LoadResult?, loadType: LoadType) {
        if (data == null) {
            return
        }
        // With no older page, the bot description moves to index 0; it is removed first so it
        // never appears twice. The first new-session row then loses its divider, since nothing
        // sits above it.
        if (!data.hasMore) {
            if (adapter.items.contains(botDescriptionItem)) {
                removeItem(
                    botDescriptionItem.id
                )
            }
            insertItem(0, botDescriptionItem)
            val existing = adapter.items
                .filterIsInstance<NewSessionItemBinder.Item>()
            existing.firstOrNull()?.let { first ->
                first.dividerVisible.postValue(false)
            }
        } else {
            // With older pages left, a logged-in user loses the description, and a user who isn't
            // logged in keeps it at the top.
            if (ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
                if (adapter.items.contains(botDescriptionItem)) {
                    removeItem(
                        botDescriptionItem.id
                    )
                }
            } else {
                if (!adapter.items.contains(botDescriptionItem)) {
                    insertItem(0, botDescriptionItem)
                }
            }
        }
    }

    override fun convertToItems(data: LoadResult, loadType: LoadType): List<Identifiable> {
        Logger.info(tag) { "convertData loadType=$loadType, size=${data.list.size}" }
        // Only a successful refresh decides the current chat, from the newest chat record in the
        // page. Paging older history leaves chatIdLive alone.
        if (data.isSuccess && loadType.isRefresh) {
            chatIdLive.postValue(findLastChatId(data.list) ?: TAG_DEFAULT_ID)
        }
        // Only ChatMessage3 entries become rows; any other entry in the page is dropped.
        val newData =
            data.list
                .filterIsInstance<ChatMessage3>().map {
                    it.toChatItem(robotBean)
                }.toMutableList()
        if (loadType.isRefresh) {
            resumePendingMessage(newData)
        }
        return newData
    }

    /**
     * Looks only at the last message row of a refreshed page. If it is ON_REQUEST or pending, that
     * row is taken out and polling of its replyId starts on the main thread, so the reply returns
     * through onCheckSuccess instead of standing as a stale row. A null replyId is polled as "".
     */
    private fun resumePendingMessage(data: MutableList<Identifiable>) {
        var pendingMessage: ChatMessage3? = null
        val lastItem = data.filterIsInstance<ChatMessageItem>().lastOrNull()
        if (lastItem != null && (lastItem.message.status == MessageStatus.ON_REQUEST || lastItem.message.isPending)) {
            pendingMessage = lastItem.message
            data.remove(lastItem)
        }
        AppHandlers.runOnMainThread {
            pendingMessage?.let {
                doCheckMessageStatus(it.replyId ?: "", VoteParams(VoteScene.SEND_MESSAGE))
            }
        }
    }

    /**
     * Defaults are the Uri's last path segment as name, size 0 and an empty type. A file Uri takes
     * name, length and MIME type from the file. A content Uri takes the type from the resolver and
     * queries the first row. The name comes from DISPLAY_NAME, then from "title" plus ".pdf"
     * (title "report" gives "report.pdf"), then from the file name of the "_data" path. Other
     * schemes keep the defaults.
     */
    private fun getFileInfo(uri: Uri): ChatListFileInfo {
        var contentType = ""
        var fileSize: Long = 0 // 文件大小
        var displayName: String = uri.lastPathSegment ?: "" // 文件名，优先根据lastPathSegment获取
        when (uri.scheme) {
            "file" -> {
                val file = File(uri.path.toString())
                displayName = file.name
                fileSize = file.length()
                contentType = file.mimeType()
            }

            "content" -> {
                val contentResolver: ContentResolver =
                    AppHolder.instance.context.contentResolver
                contentResolver.getType(uri)?.let { contentType = it }
                val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    // getColumnIndex returns -1 for a column the provider lacks, so each read
                    // below goes through readOrNull and a null result is handled.
                    val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
                    val nameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val titleIndex = it.getColumnIndex("title")
                    val data = it.getColumnIndex("_data")
                    if (it.moveToFirst()) {//跳转到游标的第一条数据上
                        val nameIndexFileName = readOrNull { it.getString(nameIndex) }
                        val sizeIndexFileSize = readOrNull { it.getLong(sizeIndex) }
                        val titleIndexFileName = readOrNull { it.getString(titleIndex) }
                        val dataFileName = readOrNull { it.getString(data) }
                        Logger.debug(tag) {
                            "query uri=$uri, size=$sizeIndexFileSize, name=$nameIndexFileName, " +
                                    "title=$titleIndexFileName, data=$dataFileName"
                        }
                        when {
                            isNotNullOrEmpty(nameIndexFileName) -> displayName =
                                nameIndexFileName!!
                            isNotNullOrEmpty(titleIndexFileName) -> displayName =
                                "$titleIndexFileName.pdf"
                            isNotNullOrEmpty(dataFileName) -> {
                                readOrNull { File(dataFileName!!).name }
                                    ?.let { name -> displayName = name }
                            }
                        }
                        // 文件大小
                        if (sizeIndexFileSize != null) {
                            fileSize = sizeIndexFileSize
                        }
                    }
                }
            }
        }
        return ChatListFileInfo(
            name = displayName,
            size = fileSize,
            type = contentType
        )
    }

    /**
     * Takes the last ChatMessage3 in the page for which isChatRecord holds; none gives "0". A
     * new-chat record gives its chatId only once complete and "0" before that, so a chat still
     * being started counts as new. Any other record gives its chatId.
     */
    private fun findLastChatId(data: List<Any?>): String? {
        val lastResponseData =
            data.findLast { it is ChatMessage3 && it.isChatRecord() } as ChatMessage3?
        if (lastResponseData == null) {
            return TAG_DEFAULT_ID
        } else {
            return if (lastResponseData.isNewChat()) {
                if (lastResponseData.isComplete) {
                    lastResponseData.chatId
                } else {
                    TAG_DEFAULT_ID
                }
            } else {
                lastResponseData.chatId
            }
        }
    }

    /**
     * sendMessage calls this on the IO dispatcher, which is why values go through setValueSafely
     * and the adapter notify is posted to the main handler. The last new-session row is marked
     * selected. If there is none and the chat is still "0", one is added with no divider and
     * selected.
     */
    private fun selectLastNewSessionItem() {
        val existingItems = adapter.items.filterIsInstance<NewSessionItemBinder.Item>()
        if (existingItems.isNotEmpty()) {
            // 处理已存在的新会话项
            val nonNullItem = existingItems.lastOrNull()
            nonNullItem?.let { item ->
                if (hasLoaded() && isRefreshing.value != true) {
                    val existing =
                        adapter.items
                            .filterIsInstance<NewSessionItemBinder.Item>()
                    if (existing.isEmpty()) {
                        item.dividerVisible.setValueSafely(false)
                    }
                }
                item.selected.setValueSafely(true)
                AppHandlers.mainHandler.post {
                    adapter.notifyItemChanged(adapter.items.indexOf(item))
                }
            }
        } else if (currentChatId == TAG_DEFAULT_ID) {
            // 当使用默认聊天ID时，初始化新会话项
            AppHandlers.mainHandler.post {
                addNewSessionItem(false, true)
            }
        }
    }

    /**
     * Time of the first message row, 0 when there is none or its timestamp is null; it feeds
     * firstMessageTime for the history cursor.
     */
    private fun firstMessageTimestamp(): Long {
        val item = adapter.items.filterIsInstance<MessageItem>().firstOrNull()
        val data = item?.message
        if (data == null) {
            return 0
        } else {
            return data.timestamp ?: 0L
        }
    }

    /**
     * parentId of the first question row, or "0" when there is no question or it has no parentId.
     */
    private fun firstQuestionParentId(): String {
        val firstQuestion =
            adapter.items.filterIsInstance<QuestionItem>().firstOrNull()?.message
        if (firstQuestion == null) {
            return TAG_DEFAULT_ID
        } else {
            return firstQuestion.parentId ?: TAG_DEFAULT_ID
        }
    }

    /**
     * parentId of the last user message row, "" when there is none; used only as msg_id of the
     * chat_send event.
     */
    private fun lastUserMessageId(): String {
        return adapter.items
            .filterIsInstance<UserMessageItemBinder.Item>().lastOrNull()?.message
            ?.parentId ?: ""
    }

    /**
     * fileName is cleared first and the file info is read on the main dispatcher. A file that is
     * too large only triggers onFailed. A null check result lets the upload go on; a failed check
     * or pass == false toasts and calls onFailed. Otherwise the upload runs on IO and its result,
     * null included, goes to sendFile, which shows a failed row for null.
     */
    fun uploadPdf(pdfFile: Uri, onFailed: (() -> Unit)? = null) {
        viewModelScope.launch {
            fileName = ""
            withContext(Dispatchers.Main) {
                val fileInfo = getFileInfo(pdfFile)
                if (fileInfo.size > MAX_FILE_SIZE) {
                    onFailed?.invoke()
                } else {
                    // The file's name is checked for blocked words first; a file the server refuses is not sent.
                    val check = withContext(Dispatchers.IO) { checkResultCoroutine(fileInfo) }
                    if (check != null && (!check.isSuccess || check.data?.pass == false)) {
                        toast(check.error?.message ?: formatString(R.string.chat_upload_file_failed, fileInfo.name))
                        onFailed?.invoke()
                        return@withContext
                    }
                    val result = withContext(Dispatchers.IO) {
                        uploadResultCoroutine(pdfFile, fileInfo)
                    }
                    sendFile(fileInfo.name, pdfFile, result, false)
                }
            }
        }
    }

    override fun pullToRefresh(fromUser: Boolean, silent: Boolean) {
        reload()
    }

    /**
     * sendingState is set first so input locks while the server attaches a history file. A null
     * response clears fileName, unlocks input and toasts. Otherwise sendFile runs with fromHistory
     * true, so the row gets the chose-file label.
     */
    fun onChooseFile(fileBean: FileBean) {
        sendingState.value = true
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                chooseFileResponse(fileBean)
            }
            if (response == null) {
                fileName = ""
                sendingState.value = false
                toast(formatString(R.string.chat_choose_file_failed, fileBean.fileName))
            } else {
                TrackEvent("chat_send_history_file").putString("chat_id", currentChatId)
                    .putString("file_name", fileBean.fileName).send()
                fileName = fileBean.fileName
                sendFile(fileBean.fileName, null, response, true)
            }
        }
    }

    /**
     * The retry button is hidden first. A row without the upload-failure tag is retried on the
     * server: fileUploadState.state becomes 1, sessionId takes the message's parentId and
     * retryClickCoroutine runs on IO. A tagged row re-uploads its kept Uri with sending locked.
     * That failed row is removed only if uploadPdf calls onFailed.
     */
    fun onRetryClick(retryItem: ChatMessageItem, sysMsg: ChatMessage3) {
        retryItem.showRetry.value = false
        // "9527" 标记文件上传失败的消息，重试时重新上传文件
        if (retryItem.retryTag.value != "9527") {
            fileUploadState.state.value = 1
            sessionId = sysMsg.parentId
            viewModelScope.launch(Dispatchers.IO) {
                retryClickCoroutine(sysMsg, retryItem, this@ChatListViewModel)
            }
        } else {
            retryItem.filePath?.let {
                sendingState.value = true
                uploadPdf(it) {
                    removeItem(retryItem.id)
                }
            }
        }
    }

    /** The question whose reply is retried (its user message id): the retry and the choice name it. */
    var sessionId: String = ""

    /**
     * Before a retried reply is polled: the failed reply leaves the list (the new one comes under
     * the loading row) and sending waits for it.
     */
    fun prepareRetry(message: ChatMessage3, chatId: String, item: ChatMessageItem) {
        Logger.info(tag) { "retry reply ${message.msgId} of chat $chatId" }
        if (currentChatId == TAG_DEFAULT_ID) {
            chatIdLive.value = chatId
        }
        sendingState.value = true
        removeItem(item.id)
    }

    /** Polls a reply the server makes anew (a retry), under the loading row. */
    fun requestReply(replyId: String, params: ReplyParams) = checkMessageStatusWithLoading(replyId, params)

    /** Polls the rest of a cut reply into its own row, which goes on typing it out. */
    fun startReply(replyId: String, params: ReplyParams) {
        // Only the first row with this messageId is marked busy; if none matches, polling still
        // starts.
        adapter.items.filterIsInstance<ChatMessageItem>().firstOrNull { it.messageId == replyId }?.isBusy = true
        sendingState.value = true
        doCheckMessageStatus(replyId, params)
    }

    /** Continue on a cut reply: asks for the rest and polls it. */
    fun onExtendClick(item: ChatMessageItem, message: ChatMessage3) {
        viewModelScope.launch(Dispatchers.IO) {
            extendMessageCoroutine(message, { toastRes(R.string.network_error_and_retry) }, item, this@ChatListViewModel)
        }
    }

    /** The list item a message is shown as (the deleted ones are found by its id). */
    fun toItem(message: ChatMessage3): Identifiable = message.toChatItem(robotBean)

    /** The questions the file just sent suggests; offered under its summary. */
    var quickAsks: List<String> = emptyList()

    /** The file's summary is in: its questions follow it as quick asks (a tap asks one). */
    private fun showQuickAsks() {
        // quickAsks is emptied before the rows are posted, so a later successful check cannot
        // offer the same questions again.
        val questions = quickAsks
        quickAsks = emptyList()
        questions.forEach { postMessageItem(NightModeQuickAskAdapter.QuickAskItem(it)) }
    }

    /** Share of one reply: the reply and its question go to the share preview. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareOneChatEvent(event: ShareOneChatEvent) {
        val reply = shareTarget(event.selectedChatIndex, event.botId) ?: return
        // The question is the last QuestionItem before the reply's index. listOfNotNull drops it
        // when there is none, so the reply is shared alone.
        val question = adapter.items.take(event.selectedChatIndex).filterIsInstance<QuestionItem>().lastOrNull()?.message
        openSharePreview(reply, listOfNotNull(question, reply))
    }

    /** Share of a whole chat: every question and reply of the reply's chat goes with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareWholeChatEvent(event: ShareWholeChatEvent) {
        val reply = shareTarget(event.selectedChatIndex, event.botId) ?: return
        // A reply row gives its extended message when it has one, else its original message.
        // Question rows give their message and other rows are skipped. Only messages of
        // event.chatId are kept.
        val messages = adapter.items.mapNotNull {
            (it as? ChatMessageItem)?.let { item -> item.extendedMessageLive.value ?: item.message } ?: (it as? QuestionItem)?.message
        }
        openSharePreview(reply, messages.filter { it.chatId == event.chatId })
    }

    /** The reply at [index] of this bot's chat, in its latest state. */
    private fun shareTarget(index: Int, botId: String): ChatMessage3? {
        // Events for another bot are ignored, as is an index that is out of range or not a reply
        // row.
        if (botId != characterId) return null
        val item = adapter.items.getOrNull(index) as? ChatMessageItem ?: return null
        return item.extendedMessageLive.value ?: item.message
    }

    private fun openSharePreview(reply: ChatMessage3, messages: List<ChatMessage3>) {
        // With no foreground activity nothing opens. The bridge gets its data before attach.
        val activity = AppFrontBackHelper.currentActivity ?: return
        val bridge = ServiceLocator.get(SharePreviewBridge::class.java)
        bridge.setSharePreviewMessageData(reply, messages, ShareSource.Reply)
        bridge.attach(activity)
    }

    /**
     * chatIdLive is reset to "0" first, even when no row is added. If the last row other than the
     * loading row is already a new-session row, only a toast shows, so two never stand together.
     * Otherwise the divider is hidden when a load has ended, no refresh runs and no new-session
     * row exists yet; in any other case it follows dividerVisible.
     */
    fun addNewSessionItem(dividerVisible: Boolean = true, selected: Boolean = false) {
        chatIdLive.value = TAG_DEFAULT_ID
        val item = adapter.items.findLast { it !is LoadingItemBinder.LoadingItem }
        if (item is NewSessionItemBinder.Item) {
            toastShort(R.string.chat_input_is_empty)
        } else {
            TrackEvent("chat_new_topic").send()
            //构建一个新的topic气泡数据
            val content = ChatMessage3()
            val messageItem = NewSessionItemBinder.Item(content, robotBean)
            if (hasLoaded() && isRefreshing.value != true) {
                val existing =
                    adapter.items
                        .filterIsInstance<NewSessionItemBinder.Item>()
                if (existing.isEmpty()) {
                    messageItem.dividerVisible.value =
                        false
                } else {
                    messageItem.dividerVisible.value = dividerVisible
                }
            } else {
                messageItem.dividerVisible.value = dividerVisible
            }
            messageItem.selected.value = selected
            postMessageItem(messageItem)
            refreshItemStates(adapter.items)
            //滚动到最后一项
            scrollPosition.value = adapter.items.size - 1
        }
    }

    /**
     * The guards run in order: a send already running, no network, then hasValidWebLink. Only
     * after them is isSending set and timeoutTask queued. extractLink may open a new chat and
     * shorten the text before currentChatId is read. On IO, a null or failed send ends through
     * pendingDone. On success the chat id is adopted, sendMessageCoroutine runs on main and the
     * reply is polled with a loading row. pendingDone runs once polling is launched, not when the
     * reply ends.
     */
    fun sendMessage(rawContent: String, editText: EditText?, source: Int) {
        if (isSending) return
        //网络若不可用进行提示
        if (!AppHolder.instance.context.isNetworkConnected()) {
            toastRes(R.string.network_error_check_and_retry)
            return
        }
        //判断发言内容能否发送
        if (!hasValidWebLink(rawContent)) return
        isSending = true
        AppHandlers.mainHandler.postDelayed(timeoutTask, 5000)
        val finalContent = extractLink(rawContent)
        TrackEvent("chat_send").put("source", source).putString("msg_id", lastUserMessageId())
            .putString("chat_id", currentChatId).withRobotParams(robotBean.value).send()
        viewModelScope.launch(Dispatchers.IO) {
            val response: ApiResult<ChatMessage3>? = ChatRepository.sendMessage(
                characterId,
                currentChatId, finalContent
            )
            if (response == null) {
                pendingDone()
                return@launch
            }
            if (!response.isSuccess) {
                // The cause is a fixed network-error text when the network is gone, otherwise the
                // server's message or a fixed unknown-error text.
                val cause = if (!AppHolder.instance.context.isNetworkConnected()) {
                    "网络错误"
                } else {
                    response.error?.message ?: "未知错误"
                }
                TrackEvent("chat_send_fail").putString("cause", cause)
                    .putString("msg_id", response.data?.msgId)
                    .putString("chat_id", response.data?.chatId)
                    .put("source", source)
                    .withRobotParams(robotBean.value).send()
                pendingDone()
                return@launch
            }
            selectLastNewSessionItem()
            val userSendMsgId = handleMessageSendSuccess(response, source)
            withContext(Dispatchers.Main) {
                sendMessageCoroutine(this@ChatListViewModel, userSendMsgId ?: "", finalContent, editText)
            }
            val messageId = response.data?.replyId ?: ""
            // A link send needs the whole text to equal the first URL that parseFirstHttpUrl
            // finds, and the bot to be a Web bot. Only then is it voted as SEND_LINK with that
            // URL.
            val isLink = parseFirstHttpUrl(finalContent) == finalContent &&
                    robotBean.value?.type == RobotType.Web.code
            val voteParams = if (isLink) {
                VoteParams(VoteScene.SEND_LINK, url = finalContent)
            } else {
                VoteParams(VoteScene.SEND_MESSAGE)
            }
            checkMessageStatusWithLoading(messageId, voteParams)
            pendingDone()
        }
    }

    /**
     * Runs on the poll's IO thread, so values are posted and row edits are moved to the main
     * thread. The queued loading runnable is removed and sending unlocked. With showError
     * (doCheckMessageStatus sets it only for SENSITIVE_WORDS) and data, the reply replaces the row
     * with that messageId or is appended. Without it, an existing row gets its retry button, and
     * data without a row is appended. No data at all appends an error row under replyId.
     */
    private fun onCheckFailed(
        replyId: String,
        response: ApiResult<ChatMessage3>?,
        showError: Boolean = false,
        voteParams: VoteParams
    ) {
        statusCheckRunnable?.let { AppHandlers.mainHandler.removeCallbacks(it) }
        sendingState.postValue(false)
        val item = adapter.items.firstOrNull {
            it is ChatMessageItem && it.messageId == replyId
        } as ChatMessageItem?
        reportCheckFailed(response, voteParams)
        if (showError && response != null && response.data != null) {
            AppHandlers.runOnMainThread {
                Logger.info(tag) { "check finished, show reply" }
                if (response.data!!.isNewChat()) {
                    chatIdLive.postValue(TAG_DEFAULT_ID)
                }
                if (item != null) {
                    replaceItem(item, response.data!!.toChatItem(robotBean))
                    refreshItemStates(adapter.items)
                } else {
                    postMessageItem(response.data!!.toChatItem(robotBean))
                }
            }
            return
        }
        if (item != null) {
            AppHandlers.runOnMainThread {
                item.showRetry.value = true
            }
        } else if (response?.data != null) {
            Logger.info(tag) { "check finished, append reply" }
            val message = response.data!!
            if (message.isNewChat()) {
                chatIdLive.postValue(TAG_DEFAULT_ID)
            }
            postMessageItem(message.toChatItem(robotBean))
        } else {
            Logger.info(tag) { "check failed, append error message" }
            postMessageItem(
                ChatMessage3(
                    chatId = currentChatId,
                    msgId = replyId,
                    content = resString(R.string.chat_message_error),
                    statusCode = ErrorCode.FAILED_TO_EXTEND_WITH_EMPTY_CONTENT.code,
                    isError = true,
                    type = MessageType.TYPE_AI.value,
                    displayType = 3
                ).toChatItem(robotBean)
            )
        }
    }

    /**
     * Also called for partial EXTENDING replies, so each poll updates the row with the same msgId
     * or appends one, and the chat id follows the message. Only SUCCESS or EXTEND_SUCCESS go on to
     * report success, show quick asks after a PARSING_FILE check and post MessageCompletedEvent.
     */
    private fun onCheckSuccess(response: ApiResult<ChatMessage3>, voteParams: VoteParams) {
        statusCheckRunnable?.let { AppHandlers.mainHandler.removeCallbacks(it) }
        val message = response.data ?: return
        chatIdLive.postValue(message.chatId)
        val item = adapter.items.firstOrNull {
            it is ChatMessageItem && it.messageId == response.data?.msgId
        } as ChatMessageItem?
        if (item != null) {
            AppHandlers.runOnMainThread {
                item.updateMessage(message)
            }
        } else {
            postMessageItem(message.toChatItem(robotBean))
        }
        if (message.status != MessageStatus.SUCCESS && message.status != MessageStatus.EXTEND_SUCCESS) {
            return
        }
        reportCheckSuccess(response, voteParams)
        if (voteParams.voteSource == VoteScene.PARSING_FILE) {
            showQuickAsks()
        }
        EventBus.getDefault().post(MessageCompletedEvent(message.chatId, message.content, characterId))
    }

    /**
     * Tracking and the analytics event run on the calling IO thread, and the state changes run on
     * main. While the chat is still "0", a chat_new event is sent and chatIdLive takes the
     * server's chat id. It returns the sent msgId ("" when missing) and keeps sending locked while
     * the reply is awaited.
     */
    private suspend fun handleMessageSendSuccess(response: ApiResult<ChatMessage3>, source: Int): String? {
        TrackEvent("chat_send_success")
            .putString("chat_id", response.data?.chatId)
            .putString("msg_id", response.data?.msgId)
            .put("source", source)
            .withRobotParams(robotBean.value)
            .send()
        val params = HashMap<String, String>()
        params["userid"] = ServiceLocator.get(AccountService::class.java).getUserInfo()?.userId ?: ""
        params["orderid"] = response.data?.msgId ?: ""
        params["item"] = "发送消息"
        params["amount"] = "1"
        MobclickAgent.onEvent(AppHolder.instance.context, "__finish_payment", params)
        var userSendMsgId: String? = null
        withContext(Dispatchers.Main) {
            if (chatIdLive.value == TAG_DEFAULT_ID) {
                TrackEvent("chat_new")
                    .putString("chat_id", response.data?.chatId)
                    .putString("msg_id", response.data?.msgId ?: "")
                    .withRobotParams(robotBean.value)
                    .send()
                chatIdLive.value = response.data?.chatId ?: TAG_DEFAULT_ID
            }
            userSendMsgId = response.data?.msgId ?: ""
            sendingState.value = true
            ChatRepository.sendMessageCount++
            EventBus.getDefault().post(MessageSentEvent(robotBean.value))
        }
        return userSendMsgId
    }

    /**
     * Posts a ChatRefreshEvent with the bot. A new chat adopts chatId, and a null chatId keeps
     * "0". Sending is then locked and the row removed.
     */
    private fun onMessagesDeleted(message: ChatMessage3, chatId: String?, item: ChatMessageItem) {
        EventBus.getDefault().post(ChatRefreshEvent(robotBean.value))
        if (currentChatId == TAG_DEFAULT_ID) {
            chatIdLive.value = chatId ?: TAG_DEFAULT_ID
        }
        sendingState.value = true
        removeItem(item.id)
    }

    /**
     * The reply and the nearest question above it are deleted together; the loop walks back from
     * the row and stops at the first QuestionItem. A row not in the list gives an empty loop. The
     * dialog text is the question's content, or the reply's when no question was found. Both
     * answers dismiss the dialog; only confirm launches deleteMessage.
     */
    fun showDeleteDialog(item: ChatMessageItem, chatMessage: ChatMessage3) {
        val messages = ArrayList<ChatMessage3>()
        messages.add(chatMessage)
        for (i in adapter.items.indexOf(item) - 1 downTo 0) {
            val previous = adapter.items[i]
            if (previous is QuestionItem) {
                messages.add(previous.message)
                break
            }
        }
        val activity = AppFrontBackHelper.currentActivity ?: return
        val manager = activity.supportFragmentManagerOrNull() ?: return
        val title = formatString(R.string.chat_delete_history_title)
        val content = messages.lastOrNull()?.content ?: ""
        ConfirmDialog.show(
            manager,
            title,
            content,
            positiveText = formatString(R.string.delete),
            negativeText = formatString(R.string.cancel),
            cancelable = false
        ) { dialog, confirmed ->
            if (confirmed) {
                viewModelScope.launch { deleteMessage(messages) }
            }
            dialog.dismiss()
        }
    }

    fun resendMessage(item: ChatMessageItem, message: ChatMessage3, onFailed: () -> Unit) {
        doResendMessage(item, message, onFailed)
    }

    /**
     * The feedback request runs on IO with this view model passed in.
     */
    fun dislikeMessage(type: Int, msgId: String, dislikeReason: List<String> = ArrayList()) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                feedbackClickCoroutine(dislikeReason, type, msgId, this@ChatListViewModel)
            }
        }
    }

    /**
     * A null response posts an error row that keeps the Uri and the upload-failure tag, and
     * unlocks sending. On success, a selected new-session row comes first because it resets
     * chatIdLive to "0". Only then is the server's chat id set, so the user's file row and the
     * parse polling belong to the new chat. A failed response posts an error row tagged for
     * re-upload.
     */
    fun sendFile(fileName: String, uri: Uri?, response: ApiResult<UploadFileResult>?, fromHistory: Boolean = false) {
        Logger.info(tag) { "sendFile response=$response" }
        if (response == null) {
            val failedItem = ChatMessage3(
                chatId = currentChatId,
                createTime = System.currentTimeMillis(),
                content = formatString(R.string.chat_upload_file_failed, fileName),
                isError = true,
                type = MessageType.TYPE_AI.value
            ).toChatItem(robotBean)
            (failedItem as? ChatMessageItem)?.let {
                it.filePath = uri
                it.message.localId = it.hashCode().toString()
                it.retryTag.value = "9527"
            }
            postMessageItem(failedItem)
            sendingState.postValue(false)
            return
        }
        if (response.isSuccess) {
            addNewSessionItem(selected = true)
            this.fileName = fileName
            chatIdLive.value = response.data?.chatId
            quickAsks = response.data?.questionList.orEmpty()
            val message = ChatMessage3(
                chatId = currentChatId,
                createTime = System.currentTimeMillis(),
                msgId = response.data?.msgId ?: "",
                content = fileName,
                type = MessageType.TYPE_USER.value
            )
            // localId comes from the message's hash before the row is built.
            message.localId = message.hashCode().toString()
            if (fromHistory) {
                message.extra.label = resString(R.string.chat_chose_file)
            } else {
                message.extra.label = resString(R.string.chat_uploaded_file)
            }
            postMessageItem(message.toChatItem(robotBean))
            fileUploadState.state.value = 3
            TrackEvent("chat_upload_file").putString("chat_id", response.data?.chatId ?: "")
                .putString("file_name", fileName).send()
            checkMessageStatusWithLoading(
                response.data?.replyId ?: "",
                VoteParams(VoteScene.PARSING_FILE, fileName = fileName)
            )
            messageSentFlag.setValueSafely(true)
        } else {
            val failedItem = ChatMessage3(
                chatId = currentChatId,
                msgId = response.data?.replyId ?: "",
                content = response.error?.message ?: "",
                statusCode = 1,
                type = MessageType.TYPE_AI.value,
                displayType = 10
            ).toChatItem(robotBean)
            (failedItem as? ChatMessageItem)?.let {
                it.filePath = uri
                it.retryTag.value = "9527"
                it.message.localId = it.hashCode().toString()
            }
            postMessageItem(failedItem)
        }
    }

    fun showFileParsing() {
        Logger.info(tag) { "show file parsing" }
        // fileUploadState is itself posted as a list row after its state is set to 2.
        fileUploadState.state.value = 2
        postMessageItem(fileUploadState)
    }

    /**
     * Rows are matched by message equality. For each deleted message that still has a row,
     * onMessagesDeleted gets response.data as the chat id. Nothing changes unless isSuccess is
     * true.
     */
    private fun deleteMessages(item: ChatMessageItem, messages: List<ChatMessage3>) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                ChatRepository.deleteMessages(messages.map { it.msgId })
            }
            if (response?.isSuccess == true) {
                messages.forEach { message ->
                    adapter.items.filterIsInstance<ChatMessageItem>()
                        .firstOrNull { it.message == message }
                        ?.let { onMessagesDeleted(message, response.data, it) }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuickAskEvent(event: QuickAskEvent) {
        // Quick asks are sent only for FileHelper bots, as ordinary messages with source -1 and no
        // EditText.
        if (robotTypeLive.value == RobotType.FileHelper) {
            sendMessage(event.content, null, -1)
        }
    }

    /**
     * Runs addMessage on the main dispatcher, so IO code may call this; the row lands after the
     * call returns.
     */
    fun postMessageItem(item: Identifiable, scroll: Boolean = true) {
        viewModelScope.launch(Dispatchers.Main) {
            addMessage(item)
        }
    }

    /**
     * For a Web bot whose text gives a link, a new session row is added (which also resets the
     * chat to "0"), the link is kept in linkContent and only the link is returned, dropping the
     * rest of the text. Other bots, and text giving no link, come back unchanged.
     */
    fun extractLink(content: String): String {
        if (robotTypeLive.value == RobotType.Web) {
            val link = parseFirstHttpUrl(content) ?: ""
            if (link.isNotEmpty()) {
                addNewSessionItem()
                linkContent = link
                return link
            }
        }
        return content
    }

    /**
     * The server retry runs on IO with the message's parentId and msgId. A null or failed response
     * runs onFailed on main. Success polls the new replyId without a loading row.
     */
    private fun doResendMessage(item: ChatMessageItem, message: ChatMessage3, onFailed: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = ChatRepository.retryMessage(characterId, message.parentId, message.msgId, currentChatId)
            if (response?.isSuccess != true) {
                withContext(Dispatchers.Main) {
                    onFailed()
                }
            } else {
                doCheckMessageStatus(response.data?.replyId ?: "", VoteParams(VoteScene.SEND_MESSAGE))
            }
        }
    }

    /**
     * reload runs first. The observer fires once, when loadState turns non-null, which is when the
     * load ended.
     */
    fun observeLoadFinished(viewLifecycleOwner: LifecycleOwner, action: () -> Unit) {
        reload()
        loadState.observeOnceIf(viewLifecycleOwner, { it != null }) {
            action()
        }
    }

    /**
     * Each poll fetches the reply on IO and reads currentChatId anew. A null response calls
     * onFinish(null, false). Any status other than ON_REQUEST and EXTENDING ends polling: a
     * complete reply calls onSuccess, SENSITIVE_WORDS calls onFinish with showError, and anything
     * else calls onFinish. EXTENDING with content also calls onSuccess but keeps polling. The next
     * poll follows after pollInterval, or 1500 ms, with the same callbacks.
     */
    private fun doCheckMessageStatus(
        replyId: String,
        voteParams: VoteParams,
        onSuccess: (ApiResult<ChatMessage3>, VoteParams) -> Unit = { resp, params ->
            onCheckSuccess(resp, params)
        },
        onFinish: (ApiResult<ChatMessage3>?, Boolean, VoteParams) -> Unit = { resp, showError, params ->
            onCheckFailed(replyId, resp, showError, params)
        }
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = ChatRepository.fetchMessage(currentChatId, replyId)
            if (response == null) {
                onFinish(null, false, voteParams)
                return@launch
            }
            val status = response.data?.status
            if (status != MessageStatus.ON_REQUEST && status != MessageStatus.EXTENDING) {
                if (response.data?.isComplete == true) {
                    onSuccess(response, voteParams)
                    return@launch
                }
                if (response.data?.status == MessageStatus.SENSITIVE_WORDS) {
                    onFinish(response, true, voteParams)
                    return@launch
                }
                onFinish(response, false, voteParams)
                return@launch
            }
            if (response.data?.status == MessageStatus.EXTENDING) {
                val content = response.data?.content
                if (!content.isNullOrEmpty()) {
                    onSuccess(response, voteParams)
                }
            }
            // 消息仍在生成中，延迟后继续查询
            AppHandlers.mainHandler.postDelayed(
                { doCheckMessageStatus(replyId, voteParams, onSuccess, onFinish) },
                response.data?.pollInterval ?: 1500L
            )
        }
    }

    /**
     * Posts the loading row before the first poll. The callbacks default to onCheckSuccess and
     * onCheckFailed.
     */
    fun checkMessageStatusWithLoading(
        replyId: String,
        voteParams: VoteParams,
        onSuccess: (ApiResult<ChatMessage3>, VoteParams) -> Unit = { resp, params ->
            onCheckSuccess(resp, params)
        },
        onFinish: (ApiResult<ChatMessage3>?, Boolean, VoteParams) -> Unit = { resp, showError, params ->
            onCheckFailed(replyId, resp, showError, params)
        }
    ) {
        postMessageItem(fileUploadState)
        doCheckMessageStatus(replyId, voteParams, onSuccess, onFinish)
    }

    /*
     * The names the rest of the chat code (list items, input bar, the coroutine helpers) reads
     * this view model's state under.
     */
    val chatId: String get() = currentChatId

    /** The bot, as the history loader reads and fills it. */
    val data: ObservableValue<Bot?> get() = robotBean

    /** The history cursor: older pages are asked for before the first question... */
    val chatOffset: String get() = firstQuestionParentId()

    /** ...and before the first message's time. */
    val firstMessageTime: Long get() = firstMessageTimestamp()

    /** Position the list scrolls to. */
    val scrollPosition = MutableLiveData<Int>()

    /** Null while a load runs, the list state once it ended. */
    val loadState: LiveData<TypedItem?> = stateLiveData.map { state -> state.takeIf { it !is RefreshHeader } }

    /**
     * True while the list state is a BaseRefreshHeader.
     */
    val isRefreshing: LiveData<Boolean> = stateLiveData.map { it is BaseRefreshHeader }

    /**
     * False when there is no bot or its isOnline is not true.
     */
    val isOnline: LiveData<Boolean> = robotBean.map { it?.isOnline == true }

    /** Whether a page has been loaded (set once any load ended). */
    fun hasLoaded(): Boolean = refreshing

    /** Loads the newest page again, with the page's loading view. */
    fun reload() = refresh(true)

    fun removeItem(id: Long) = removeItemById(id)

    fun getInputSendable(): MediatorLiveData<Boolean> = inputSendableLive

    /**
     * Whitespace-only text counts as empty.
     */
    fun isValidInput(text: String): Boolean = text.isNotBlank()

    /** Forgets the draft kept for a send that waited for login. */
    fun resetInput() {
        pendingDraft.value = ""
    }

    /** Reloads, then runs [action] once the load ended (a send that waited for login goes on). */
    fun observeAction(owner: LifecycleOwner, action: () -> Unit) = observeLoadFinished(owner, action)

    /** The runnable adding the loading row; a reply arriving first takes it off the queue. */
    fun setPendingRunnable(runnable: Runnable) {
        statusCheckRunnable = runnable
    }

    fun refreshItemStates(items: List<Any?>) = items.updateSelection()

    private fun reportCheckFailed(response: ApiResult<ChatMessage3>?, voteParams: VoteParams) =
        reportSendFailure(response, voteParams)

    private fun reportCheckSuccess(response: ApiResult<ChatMessage3>, voteParams: VoteParams) =
        reportSendSuccess(response, voteParams)

    /**
     * Every row built in this class goes through this, with the shared robotBean.
     */
    private fun ChatMessage3.toChatItem(robotBean: ObservableValue<Bot?>): Identifiable = toMessageItem(robotBean)

    /**
     * Wraps the given Bot in a new ObservableValue. Any requested class gets a ChatListViewModel,
     * through an unchecked cast.
     */
    class ViewModelFactory(
        private val characterId: String,
        private val robotBean: Bot?
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChatListViewModel(characterId, ObservableValue(robotBean)) as T
        }
    }

}
