/*
 * Drives a paged list adapter from a view model. refresh, loadMore and loadBefore store a loading
 * state in stateLiveData and call loadData. loadData fetches a page through fetchPage on the IO
 * dispatcher, turns it into items through convertToItems, and places them in the adapter on the
 * main thread. A refresh replaces the whole list: it adds a footer when loading more is allowed,
 * or shows the empty item when a successful page is empty. loadMore and loadBefore insert only
 * items whose ids are not already shown, either before the footer or at the header. Every load
 * ends in onLoadFinish, which records success or failure and calls onResponse, while
 * enabledLiveData holds the latest hasMore flag that gates further paging.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.valletia.ai.common.Identifiable
import unnamed.EmptyItemBinder.EmptyItem
import unnamed.NoMoreItemsBinder.NoMoreItem

@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
abstract class ListViewModel : BaseViewModel() {

    companion object {
        const val TAG = "ListViewModel"
    }

    /**
     * Set to true at the end of every onLoadFinish; nothing here sets it back to false.
     */
    var refreshing = false
    private val loadMoreEnabled = false
    private val loadBeforeEnabled = false
    open val pageRequest: NoMoreItem? = null
    private val noMoreData: Boolean = false
    /**
     * Holds the current load phase and starts at IdleState; while it holds any RefreshHeader,
     * isLoading reports true and new loadMore or loadBefore calls are refused.
     */
    val stateLiveData: MutableLiveData<TypedItem> = MutableLiveData(IdleState)
    /**
     * Receives the hasMore flag of the latest page; loadMore and loadBefore fetch only when it is
     * true, so paging stays off until a page reports more data.
     */
    open var enabledLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    open val footer: ListViewModelAdapter.Footer = ListViewModelAdapter.Footer()
    /**
     * A single lazily created instance, so the contains checks and removeItemById in the helpers
     * below match the same empty item that was submitted.
     */
    private val emptyItemCache by lazy {
        EmptyItem()
    }
    /**
     * Starts true and is cleared the first time the adapter reports that the top was reached.
     */
    var pendingRefresh: Boolean = true
    val itemCountLiveData: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Binding the footer starts a loadMore when canLoadMore allows it, so with auto load more on,
     * scrolling to the end fetches the next page.
     */
    open val adapter: ListViewModelAdapter<Any> = ListViewModelAdapter<Any>("${this.javaClass.simpleName}", onFooterBound = {
        if (canLoadMore()) loadMore()
    }, onTopReached = {
        if (isLoadBeforeEnabled()) {
            // Skips loadBefore the first time the top is reached, since pendingRefresh starts true;
            // every later time may trigger it.
            if (!pendingRefresh) {
                loadBefore()
            }
        }
        pendingRefresh = false
    }).apply {
        this.setAutoLoadMore(true)
    }

    open fun canLoadMore() = loadMoreEnabled
    open fun isRefreshEnabled(): Boolean = false
    open fun isLoadBeforeEnabled() = loadBeforeEnabled
    open fun isNoMoreData() = noMoreData
    /**
     * True while stateLiveData holds a RefreshHeader, which refresh, loadMore and loadBefore store
     * before calling loadData.
     */
    fun isLoading() = stateLiveData.value is RefreshHeader

    /**
     * 空白item, 列表没有数据时显示
     */
    open fun getItemCache(): EmptyItem? = emptyItemCache

    /**
     * Called on the IO thread with the fetched page; items are then de-duplicated by id, keeping
     * the first occurrence.
     */
    abstract fun convertToItems(
        data: LoadResult,
        loadType: RefreshHeader
    ): List<Identifiable>

    /**
     * Runs on Dispatchers.IO inside loadData; an exception thrown here is caught there and ends
     * the load as failed.
     */
    abstract suspend fun fetchPage(
        loadType: RefreshHeader,
        byDispatch:Boolean
    ): LoadResult

    /**
     * Uses the same gating as loadMore: it fetches only when idle and the last page reported
     * hasMore, otherwise when idle it reports LoadBeforeFailed through onLoadFinish with no
     * response.
     */
    open fun loadBefore() {
        if (!isLoading() && enabledLiveData.value == true) {
            stateLiveData.value = (LoadBeforeHeader)
            loadData(LoadBeforeHeader)
        } else if (!isLoading()) {
            viewModelScope.launch {
                onLoadFinish(LoadBeforeHeader, null)
            }
        }
    }

    /**
     * 在子线程请求结果, 并在主线程刷新UI
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun loadData(
        loadType: RefreshHeader,
        byDispatch: Boolean = false
    ) {
        /**
         * 对于加载框类型的请求, 发送请求前显示loading视图
         */
        val showLoading = loadType.isShowLoading()
        if (showLoading) {
            Logger.e(TAG, message = {
                "${this@ListViewModel} loading..."
            })
            // Posted before the request is launched, so the loading view shows while fetchPage
            // runs.
            uiStateLiveData().postValue(LoadingState())
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                /**
                 * 请求分页数据
                 */
                val resp = fetchPage(loadType, byDispatch)
                // postValue applies the flag later on the main thread, so a loadMore that reads
                // enabledLiveData.value right afterwards may still see the previous value.
                enabledLiveData.postValue(resp.hasMore)
                /**
                 * 转换为UI数据, 去除重复数据
                 */
                val newItems = convertToItems(resp, loadType)
                // Keeps the first item for each id: ids 1, 2, 1, 3 give items with ids 1, 2, 3.
                val items = arrayListOf<Identifiable>().apply {
                    val set = hashSetOf<Long>()
                    newItems.forEach {
                        //去掉重复的数据
                        if (set.add(it.id)) add(it)
                    }
                }
                /**
                 * 如果是刷新
                 */
                if (loadType.isRefresh) {
                    /**
                     * 如果是加载框类型的请求
                     */
                    if (loadType.isShowLoading()) {
                        Logger.e(TAG, message = {
                            "${this@ListViewModel} loading... end"
                        })
                        if (resp.isSuccess) {
                            if (items.isEmpty()) {
                                withContext(Dispatchers.Main) {
                                    submitItems(arrayListOf<Any>().apply {
                                        getItemCache()?.also {
                                            add(it)
                                        }
                                    })
                                }
                            }
                        }
                    }
                    /**
                     * 如果数据有内容
                     */
                    if (items.isNotEmpty()) {
                        /**
                         * 刷新, 提交新的列表
                         */
                        withContext(Dispatchers.Main) {
                            // Replaces the whole list, so earlier pages are dropped on refresh.
                            appendFooter(items)
                        }

                    } else if (resp.isSuccess) {
                        /**
                         * 刷新成功但没有数据时, 显示空白item
                         */
                        withContext(Dispatchers.Main) {
                            // A failed refresh with no items leaves the current list unchanged.
                            submitItems(arrayListOf<Any>().apply {
                                getItemCache()?.also {
                                    add(it)
                                }
                            })
                        }
                    }
                }
                /**
                 * 如果是加载更多或上一页, 需要去掉列表里已有的数据
                 */
                else {
                    // Read on the IO thread; the ids already shown are collected so that an
                    // overlapping page adds only new rows.
                    val oldItems = adapter.items
                    val existIds = arrayListOf<Long>().apply {
                        oldItems.forEach {
                            if (it is Identifiable) {
                                add(it.id)
                            }
                        }
                    }
                    // Example: with ids 1 to 20 shown and a page of ids 18 to 27, only 21 to 27
                    // are inserted.
                    val finalItems =
                        items.filter {
                            !existIds.contains(it.id)
                        }
                    withContext(Dispatchers.Main) {
                        insertItems(loadType, finalItems)
                    }
                }
                // Runs after the items are in the adapter, so the new state and onResponse follow
                // the updated list.
                onLoadFinish(loadType, resp)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.error(TAG, message = {
                    "加载数据失败：${Log.getStackTraceString(e)}"
                })
                // No response is passed, so success evaluates to false and the matching failure
                // state is set.
                onLoadFinish(loadType)
            }
        }
    }

    private fun insertItems(
        loadType: RefreshHeader,
        finalItems: List<Identifiable>
    ) {
        // When the cast fails, nothing is inserted; otherwise the adapter's own list is changed in
        // place and only the inserted range is notified.
        @Suppress("UNCHECKED_CAST")
        val data = adapter.items as? MutableList<Any>
        if (data != null) {
            // Example: items [A, B, Footer] give index 2 for the next page, so three new items
            // land at 2 to 4 with the footer after them; with no footer they go to the end.
            val index = if (loadType.isLoadMoreItem()) {
                //调整下一页数据插入的位置, 调到Footer前面
                data.indexOfFirst {
                    it is ListViewModelAdapter.Footer
                }.takeIf {
                    it > -1
                } ?: data.size
            } else {
                //调整上一页数据插入的位置, 插到Header所在的位置
                (data.indexOfFirst {
                    it is ListViewModelAdapter.Header
                }.takeIf {
                    it > -1
                } ?: 0)
            }
            // For a previous page, index is the Header's position or 0, so the new items go above
            // the Header.
            data.addAll(index, finalItems)
            adapter.notifyItemRangeInserted(index, finalItems.size)
        }
    }

    private fun appendFooter(
        finalItems: List<Identifiable>
    ) {
        // The footer is bound to stateLiveData and added only when canLoadMore is true.
        val data = finalItems.toMutableList<Any>().apply {
            if (canLoadMore()) {
                footer.setLoadState(stateLiveData)
                add(footer)
            }
        }
        submitItems(data)
    }

    open fun loadMore() {
        // A call made after hasMore was false does not fetch. It still ends as LoadMoreFailed
        // through onLoadFinish with a null response. A call made while another load is running does
        // nothing, so that load keeps its state.
        if (!isLoading() && enabledLiveData.value == true) {
            stateLiveData.value = (LoadMoreHeader)
            loadData(LoadMoreHeader)
        } else if (!isLoading()) {
            viewModelScope.launch {
                onLoadFinish(LoadMoreHeader, null)
            }
        }
    }

    /**
     * 主线程回调loading结果
     */
    suspend fun onLoadFinish(
        loadType: RefreshHeader,
        resp: LoadResult? = null
    ) {
        // Main.immediate skips re-dispatching when already on the main thread, so the setValue
        // calls below run on the main thread whether called from the IO coroutine or from loadMore
        // and loadBefore.
        withContext(Dispatchers.Main.immediate) {
            // A null response, from an exception or a refused page request, counts as failure.
            val success = resp?.isSuccess ?: false
            when (loadType) {
                is BaseRefreshHeader -> {
                    when (loadType) {
                        is LoadingRefresh -> {
                            if (success) {
                                stateLiveData.value = (RefreshSuccess)
                                uiStateLiveData().postValue(TextContent())
                            } else {
                                stateLiveData.value = (RefreshFailed)
                                // The error view's retry runs a loading-type refresh again.
                                uiStateLiveData().postValue(ErrorState {
                                    refresh(true)
                                })
                            }
                        }

                        else -> {
                            if (success) {
                                stateLiveData.value = (NormalRefreshSuccess)
                            } else {
                                stateLiveData.value = (NormalRefreshFailed)
                            }
                        }
                    }
                }

                is LoadMoreHeader -> {
                    if (success) {
                        stateLiveData.value = (LoadMoreSuccess)
                    } else {
                        stateLiveData.value = (LoadMoreFailed)
                    }
                }

                is LoadBeforeHeader -> {
                    if (success) {
                        stateLiveData.value = (LoadBeforeSuccess)
                    } else {
                        stateLiveData.value = (LoadBeforeFailed)
                    }
                }
            }
            if (success) {
                // Each setValue on the main thread notifies active observers, so they see the
                // success state and then IdleState; a failure state stays until the next load.
                stateLiveData.value = (IdleState)
            }
            refreshing = true
            // Subclass hook, called on the main thread with a response that may be null.
            onResponse(resp, loadType)
        }
    }

    open fun pullToRefresh(showHeader: Boolean, byDispatch: Boolean = false) {
        refresh(showHeader,byDispatch)
    }

    /**
     * 开始加载数据
     */
    open fun refresh(showHeader: Boolean, byDispatch: Boolean = false) {
        // Only LoadingRefresh updates uiStateLiveData on finish. NormalRefresh changes
        // stateLiveData alone.
        val loadType = if (showHeader) {
            LoadingRefresh
        } else {
            NormalRefresh
        }
        // Stored before loadData, so isLoading is true and loadMore or loadBefore calls are
        // refused during the refresh.
        stateLiveData.value = (loadType)
        loadData(loadType, byDispatch)
    }

    /**
     * 更新adapter item列表
     */
    fun submitItems(list: List<Any>) {
        // The list is submitted and then fully re-bound with notifyDataSetChanged.
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
    }

    open fun onResponse(resp: LoadResult?, loadType: RefreshHeader) {

    }

    /**
     * 替换指定item
     */
    fun replaceItem(originItem: Identifiable, newItem: Identifiable) {
        // indexOf matches by equals, and remove drops the first equal element, which is the one at
        // itemIndex, so newItem takes that position.
        val itemIndex = adapter.items.indexOf(originItem)
        if (itemIndex != -1) {
            val data = adapter.items.toMutableList()
            data.remove(originItem)
            data.add(itemIndex, newItem)
            adapter.submitList(data)
            adapter.notifyItemChanged(itemIndex)
        }
    }

    /**
     * 插入item
     */
    fun insertItem(index: Int, item: Identifiable) {
        // index counts content items only: with headerCount 1, index 0 puts the item at adapter
        // position 1, below the header.
        val finalIndex = adapter.headerCount + index
        val data = adapter.items.toMutableList()
        data.add(finalIndex, item)
        adapter.submitList(data)
        adapter.notifyItemInserted(finalIndex)
        val emptyItem = getItemCache()
        // Once real content is added, the empty item is removed if it is shown.
        if (emptyItem != null && adapter.items.contains(emptyItem)) {
            removeItemById(emptyItem.id)
        }
    }

    /**
     * 插入item
     */
    fun addItem(item: Identifiable) {
        // New items go just above the Footer, or at the end when there is no Footer.
        val index = adapter.items.indexOfFirst {
            it is ListViewModelAdapter.Footer
        }.takeIf {
            it != -1
        } ?: adapter.items.size
        val data = adapter.items.toMutableList()
        data.add(index, item)
        adapter.submitList(data)
        adapter.notifyItemInserted(index)
        val emptyItem = getItemCache()
        if (emptyItem != null && adapter.items.contains(emptyItem)) {
            removeItemById(emptyItem.id)
        }
    }


    /**
     * 删除
     */
    fun removeItemById(id: Long) {
        // Only the first item with this id is removed.
        val index = adapter.items.indexOfFirst {
            it is Identifiable && it.id == id
        }
        if (index == -1) return
        val data = adapter.items.toMutableList()
        data.removeAt(index)
        adapter.submitList(data)
        adapter.notifyItemRemoved(index)
        // When contentCount is 0, the whole list is replaced by just the empty item. If
        // getItemCache returns null, it becomes an empty list.
        if (adapter.contentCount == 0) {
            //添加空白emptyItem
            val emptyData = arrayListOf<Any>()
            getItemCache()?.also {
                emptyData.add(it)
            }
            adapter.submitList(emptyData)
        }
    }

}
