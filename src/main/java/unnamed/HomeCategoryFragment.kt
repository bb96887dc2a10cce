/*
 * Shows one category's bots as a scrolling list inside the home container, loading the next page
 * when the user stops scrolling near the end and reloading when a sent or retried message involves
 * a bot that is not in the list. The fragment builds its ViewModel from the tag item in its
 * arguments and binds it to the layout. It passes the same MultiTypeAdapter to every loadData
 * call, so the ViewModel can announce appended ranges itself. The ViewModel owns the page counter,
 * the hasMore flag and the item LiveData, and its viewState keeps two loads from overlapping.
 * Padding and top offset come from the parent container and are applied only while the fragment is
 * attached and alive.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.business.home.impl.ui.HomeCategoryContainerFragment
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.isNetworkAvailable
import com.valletia.ai.common.util.runWhenResumed
import com.valletia.ai.common.util.setPaddingBottom
import com.valletia.ai.common.util.setPaddingTop
import com.valletia.ai.common.util.showAppResToast
import unnamed.HomeCategoryAdapter.RobotViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeCategoryFragment : BaseFragment<HomeCategoryFragment.ViewModel>() {
    override fun enableEventBus(): Boolean {
        return true
    }

    /**
     * Called from onResume, so every resume of this page sends one show event tagged with the
     * category name.
     */
    fun reportShow() {
        AnalyticsEvent(
            "home_category_show",
            mutableMapOf("category_name" to viewModel.tagItem.name),
        ).send()
    }

    override val layoutId = R.layout.home_category_fragment

    /**
     * The cast holds because bindView below returns a HomeCategoryFragmentBinding.
     */
    override val binding: HomeCategoryFragmentBinding get() {
        return super.binding as HomeCategoryFragmentBinding
    }

    override fun bindView(view: View): ViewDataBinding {
        return HomeCategoryFragmentBinding.bind(view).apply {
            vm = viewModel
            host = this@HomeCategoryFragment
            lifecycleOwner = this@HomeCategoryFragment
            // Pushes vm and host into the views at once instead of waiting for the next frame.
            executePendingBindings()

            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        // With 20 items the target is 16, so a next-page load starts once
                        // scrolling stops with position 16 or later visible. With 4 or fewer items
                        // the target is 0 or less, and the check below blocks loading.
                        val targetLoadMoreIndex = (viewModel.items.value?.size ?: 0) - 4
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                            // Any other layout manager gives 0 here, and that can never reach a
                            // positive target.
                            val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: 0
                            // 接近列表末尾时加载下一页
                            if (lastVisibleItem >= targetLoadMoreIndex && targetLoadMoreIndex > 0) {
                                // loadData returns at once while a load is running or hasMore is
                                // false, so repeated idle events do not start extra requests.
                                viewModel.loadData(false, listAdapter)
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Forwards to categoryViewModel, whose factory reads the arguments on first access, so the
     * arguments must already be set, as newInstance does.
     */
    override val viewModel: ViewModel get() {
        return categoryViewModel
    }

    /**
     * Given to HomeCategoryAdapter as its click handler. It opens a chat for the clicked bot, with
     * report parameters built from the bot's extras plus the category name and element position.
     */
    private class OnItemClickCallback(private val categoryFragment: HomeCategoryFragment) : (
        RobotViewHolder,
        String?,
    ) -> Unit {
        override fun invoke(viewHolder: RobotViewHolder, from: String?) {
            val category = HomeCategoryAdapter.PROP_CATEGORY_NAME
            val pos = HomeCategoryAdapter.PROP_ELEMENT_POS
            ItemClickUtil.startShowChat(
                categoryFragment,
                viewHolder,
                imFrom = from,
                reportParams = bpropInfo { params, extras ->
                    params.putAll(extras.exportToMap())
                    add(category, extras.get<String>(category))
                    add(pos, extras.get<Int>(pos))
                },
                extrasFactory = { bpropInfo ->
                    createBotExtras(
                        bpropInfo,
                        AppContextService.serviceAppContext.caller,
                    )
                },
            )
        }
    }

    /**
     * Both message events run on the main thread and go through handleBotUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRetryMsgSuccessEvent(event: UserRetryMsgSuccessEvent) {
        handleBotUpdate(event.bot)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserSendMsgSuccessEvent(event: UserSendMsgSuccessEvent) {
        handleBotUpdate(event.bot)
    }

    /**
     * 刷新某个 BOT
     */
    private fun handleBotUpdate(bot: Bot?) {
        if (bot == null) return
        val id = bot.id
        // These two fixed ids never cause a reload.
        if (id == 1L || id == 12L) {
            return
        }
        // If items is null, the bot counts as missing and the list reloads.
        val isInList = viewModel.items.value?.firstOrNull { it.robot.id == id } != null
        if (!isInList) {
            // 列表中没有该 BOT 时重新加载列表
            requestLoad()
        }
    }

    /**
     * Lazy, so the adapter and the RecyclerView binding in initViews share one instance.
     */
    private val impressionManager by lazy { ImpressionManager(this) }

    private val categoryViewModel by viewModels<ViewModel> {
        ViewModel.ViewModelFactory(
            arguments?.getParcelable<TagItemBean>(ARG_TAG_ITEM) ?: TagItemBean(),
        )
    }

    val listAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(HomeCategoryAdapter(impressionManager, OnItemClickCallback(this@HomeCategoryFragment)))
        }
    }

    /**
     * needRun merges requests made while the fragment is not resumed. Two bot updates that arrive
     * while paused lead to a single refresh on resume. The flag is cleared once loadData has been
     * called, not when the load finishes.
     */
    private fun requestLoad() {
        if (needRun) return
        needRun = true
        runWhenResumed {
            viewModel.loadData(
                isRefresh = true,
                adapter = listAdapter,
            )
            needRun = false
        }
    }

    /**
     * Registers the list for impressions before the first load, then applies padding and the
     * offset the parent already holds.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        impressionManager.bindRecyclerView(binding.recyclerView)
        requestLoad()

        applyParentPadding()
        (parentFragment as? HomeCategoryContainerFragment)?.let { updateTopOffset(it.topOffset) }
    }

    override fun onResume() {
        super.onResume()
        reportShow()
    }

    /** Keeps the list's first row below the home page's header, which lies over the pages. */
    fun updateTopOffset(offset: Int) {
        // A zero or negative offset leaves the current padding in place.
        if (offset > 0 && isAttachedAndAlive) {
            // Read before the padding changes, because the larger padding can shift where the list
            // counts as its top.
            val atTop = !binding.recyclerView.canScrollVertically(-1)
            binding.recyclerView.setPaddingTop(offset)
            // A list still at its top shows its first row in full below the larger padding.
            if (atTop) binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun applyParentPadding() {
        val parent = parentFragment as? HomeCategoryContainerFragment
        parent?.let {
            // A fractional padding is cut down to whole pixels.
            val bottomPadding = it.bottomPadding.toInt()
            if (bottomPadding > 0 && isAttachedAndAlive) {
                binding.recyclerView.setPaddingBottom(bottomPadding)
            }
        }
    }

    /**
     * When the view is not usable yet, the change waits until the next resume and is checked again
     * then.
     */
    fun updatePaddingBottom(bottom: Int) {
        if (isAttachedAndAlive) {
            binding.recyclerView.apply { setPadding(paddingLeft, paddingTop, paddingRight, bottom) }
        } else {
            runWhenResumed {
                if (isAttachedAndAlive) {
                    binding.recyclerView.apply {
                        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
                    }
                }
            }
        }
    }

    var needRun = false
    val retryListener by lazy {
        View.OnClickListener {
            // When offline, only a toast is shown and nothing is loaded.
            if (!isNetworkAvailable()) {
                showAppResToast(R.string.network_error_and_retry_toast)
                return@OnClickListener
            }
            val parentFragment = this.parentFragment as? HomeCategoryContainerFragment
            // If the container is gone or not alive, the refresh indicator steps are skipped, but
            // the reload still runs.
            val container =
                parentFragment?.takeIf { it.isAttachedAndAlive }
            val refreshLayout = container?.binding?.refreshLayout
            container?.setRefreshing(true)
            refreshLayout?.autoRefreshAnimationOnly()
            // loadData calls onComplete on its early-return paths as well, so the spinner is
            // stopped on every path.
            viewModel.loadData(
                isRefresh = true,
                adapter = listAdapter,
                onComplete = {
                    container?.setRefreshing(false)
                    refreshLayout?.finishRefresh()
                },
            )
        }
    }

    class ViewModel(val tagItem: TagItemBean) : ViewModelBase() {

        companion object {
            const val FIRST_PAGE = 1
        }

        /**
         * Holds the next page to request. A refresh resets it to FIRST_PAGE, and it moves forward
         * only after a page adds at least one new bot.
         */
        private var page = FIRST_PAGE
        var hasMore = true
        /**
         * Chooses between the per-tag endpoint and the latest-bots endpoint.
         */
        private val isLatest = tagItem.isLatest

        val items = MutableLiveData<MutableList<HomeCategoryAdapter.RobotItem>>(ArrayList())
        val isLoading = viewState.map { it is LoadingState }

        fun loadData(
            isRefresh: Boolean = true,
            adapter: MultiTypeAdapter,
            onComplete: (() -> Unit)? = null,
        ) {
            // Skips when a load is already running, or when an append is asked for after the end
            // has been reached.
            if (viewState.value is LoadingState || (!isRefresh && !hasMore)) {
                onComplete?.invoke()
                return
            }
            // Offline with an empty list shows the error state. Offline with items still shown
            // falls through to the request.
            if ((items.value?.size ?: 0) == 0 && !isNetworkAvailable()) {
                viewState.post(ErrorState())
                onComplete?.invoke()
                return
            }
            viewModelScope.launch(Dispatchers.Main.immediate) {
                viewState.post(LoadingState())
                if (isRefresh) page = FIRST_PAGE
                val currentPage = page
                val robotListRsp =
                    if (!isLatest) {
                        HomeRepository.requestRobotList(currentPage, tagIds = listOf(tagItem.id))
                    } else {
                        HomeRepository.requestLatestRobotList(currentPage)
                    }
                // On an append, ids already shown are collected so the new page cannot repeat
                // them.
                val alreadyExist =
                    if (isRefresh || items.value == null) {
                        listOf()
                    } else {
                        items.value!!.map { it.robot.id }
                    }
                // Response ids [5, 7, 7, 9] with 7 already shown become [5, 9], so insertCount is
                // 2. A null or fully filtered response gives 0.
                val insertCount = robotListRsp?.let {
                    it.robotList?.filter { bot ->
                        !alreadyExist.contains(bot.id)
                    }?.distinctBy {
                        it.id
                    }?.takeIf { it.isNotEmpty() }?.let { botList ->
                        val curListCount = if (isRefresh) 0 else items.value?.size ?: 0
                        // Positions continue from the current count (a refresh starts at 0). With
                        // 20 items shown, the third new bot of the next page gets position 22.
                        val botItems = botList.mapIndexed { index, bot ->
                            HomeCategoryAdapter.RobotItem(
                                bot,
                                tagItem.isLatest,
                                HomeCategoryAdapter.CategoryParams(
                                    tagItem.name,
                                    index + curListCount,
                                ),
                            )
                        }
                        // A refresh builds a new list. An append adds to the existing list in
                        // place and then sets it again.
                        val newList =
                            if (isRefresh) {
                                ArrayList(botItems)
                            } else {
                                (items.value ?: ArrayList()).apply {
                                    addAll(botItems)
                                }
                            }
                        items.value = newList
                        // On an append, the adapter is told about the exact inserted range. An
                        // append onto an empty list goes through items.refresh() instead.
                        if (!isRefresh) {
                            if (curListCount > 0) {
                                adapter.notifyItemRangeInserted(curListCount, botItems.size)
                            } else {
                                items.refresh()
                            }
                        }
                        // Skipped when nothing new arrived, so the same page is asked for again
                        // next time.
                        page++
                        return@let botItems.size
                    } ?: 0
                } ?: 0
                // With 40 shown, a total of 45 and 20 inserted, hasMore stays true. An empty
                // insert sets it to false even when the total is larger.
                hasMore = (items.value?.size ?: 0) < (robotListRsp?.total ?: 0) && insertCount > 0
                // Leaving LoadingState turns isLoading false and lets the next loadData through.
                viewState.post(TextContent())
                onComplete?.invoke()
            }
        }

        /**
         * Ignores modelClass and always builds this ViewModel with the given tag item.
         */
        class ViewModelFactory(private val tagItemBean: TagItemBean) : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ViewModel(tagItemBean) as T
            }
        }
    }

    companion object {
        const val ARG_TAG_ITEM = "tag_item"

        /**
         * The tag item is stored under ARG_TAG_ITEM. Without it, the ViewModel falls back to a
         * default TagItemBean().
         */
        fun newInstance(tagItemBean: TagItemBean): HomeCategoryFragment {
            return HomeCategoryFragment().apply {
                arguments = bundleOf(
                    ARG_TAG_ITEM to tagItemBean,
                )
            }
        }
    }
}
