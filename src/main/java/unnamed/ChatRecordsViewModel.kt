/*
 * Backs a paged list of the user's chat records on top of ListViewModel. fetchPage loads one page
 * off the main thread, and convertToItems advances currentPage and turns the records into item
 * models, so the page counter moves only through that pair, in that order. EventBus handlers on
 * the main thread keep loaded items in step with deletes, renames, AI replies and newly sent
 * messages. getItemCache builds the empty-state item from the login state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.valletia.ai.common.Identifiable
import androidx.lifecycle.ViewModelProvider
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.isNetworkConnected
import com.valletia.ai.common.util.showAppResToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EmptyItemBinder.EmptyItem
import unnamed.RecordItemBinder.RecordItemModel

class ChatRecordsViewModel : ListViewModel() {

    val refreshEnabled: Boolean = true

    val messages = ObservableValue<List<RecordItemModel>>()
    val loadMoreEnabled: Boolean = true
    /**
     * Read once from LoginService when the view model is created.
     */
    val loggedIn =
        ObservableValue(ServiceLocator.get(LoginService::class.java).isLoggedIn())

    /**
     * Advanced only after a successful load that reports more pages. Reset to 1 by resetList and
     * by a refresh.
     */
    var currentPage = 1
    private val pageSize = 20

    override fun isRefreshEnabled(): Boolean {
        return refreshEnabled
    }

    override fun canLoadMore(): Boolean {
        return loadMoreEnabled
    }

    /**
     * Returns a failed LoadResult when the fetch throws or the repository yields null. A missing
     * network only shows a toast; the request is still attempted.
     */
    override suspend fun fetchPage(loadType: RefreshHeader, byDispatch: Boolean): LoadResult {
        // A refresh starts again from the first page.
        if (loadType.isRefresh) currentPage = 1
        val response = withContext(
            Dispatchers.IO
        ) {
            try {
                if (!isNetworkConnected(AppHolder.instance.context)) {
                    showAppResToast(R.string.network_error_retry)
                }
                UserCenterRepository.fetchChatRecords(currentPage, pageSize)
            } catch (e: Exception) {
                null
            }
        } ?: return LoadResult(false, true)

        // More pages remain while total exceeds the records covered so far. With total 45, page 2
        // gives 45 - 40 = 5, so there are more; page 3 gives 45 - 60, so there are none. A null
        // records list becomes empty.
        return LoadResult(
            true,
            response.total - currentPage * pageSize > 0,
            response.records ?: ArrayList(),
            false,
            currentPage
        )
    }

    /**
     * currentPage moves here, not in fetchPage, so a failed or final load leaves it unchanged.
     * Items that are not ChatRecord are dropped, and the record matching ChatHistoryHost's current
     * id is posted as selected.
     */
    override fun convertToItems(data: LoadResult, loadType: RefreshHeader): List<Identifiable> {
        if (data.success && data.hasMore) {
            // Move on to the next page for the following load
            currentPage++
        }
        return data.items.filterIsInstance<ChatRecord>().map {
            RecordItemModel(it).apply {
                if (recordId == ChatHistoryHost.currentRecordId.get()) {
                    selectedState.post(true)
                }
            }
        }
    }

    /**
     * Only an explicit false gets the login prompt; a null login state falls through to the
     * empty-records text.
     */
    override fun getItemCache(): EmptyItem {
        return EmptyItem().apply {
            if (loggedIn.get() == false) {
                title = getAppString(R.string.login_to_use_chat_records)
                buttonText = getAppString(R.string.go_login)
            } else {
                title = getAppString(R.string.chat_records_empty)
                buttonText = getAppString(R.string.go_use)
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onDeleteHistoryEvent(event: DeleteHistoryEvent) {
        // Null or non-numeric ids are ignored; otherwise the item with that Long id is removed.
        event.history.id.takeIf { it != null }?.toLongOrNull()?.also { recordId ->
            removeItemById(recordId)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Only the first loaded item with a matching record id gets the new title; nothing happens if
     * none matches.
     */
    fun onRenameChatHistoryEvent(event: RenameChatHistoryEvent) {
        adapter.items.filterIsInstance<RecordItemModel>()
            .firstOrNull { it.recordId == event.recordId }?.apply {
                titleState.set(event.title)
            }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onUserSendMessageSuccessEvent(event: UserSendMessageSuccessEvent) {
        // Clears without the empty item, then refreshes so loading starts again from page 1.
        resetList(false)
        refresh(true)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onUserRetryMessageSuccessEvent(event: UserRetryMessageSuccessEvent) {
        resetList(false)
        refresh(true)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Updates the question text of the first matching record in place.
     */
    fun onAIReplyMessageSuccessEvent(event: AIReplyMessageSuccessEvent) {
        adapter.items
            .filterIsInstance<RecordItemModel>()
            .firstOrNull { it.recordId == event.recordId }?.apply {
                questionState.set(event.content)
            }
    }

    /**
     * Resets the page counter and the items together; with showEmptyItem the list holds only the
     * empty-state item.
     */
    fun resetList(showEmptyItem: Boolean = true) {
        currentPage = 1
        adapter.items =
            mutableListOf<Any>().apply {
                if (showEmptyItem) {
                    add(getItemCache())
                }
            }
        adapter.notifyDataSetChanged()
    }

    class ChatRecordsViewModelFactory :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a new ChatRecordsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ChatRecordsViewModel() as T
        }
    }
}
