/*
 * Shows one bot's chat page. Its ChatListViewModel is built from the fragment arguments, and that
 * view model owns the list adapter, its items and the LiveData this page observes. initViews
 * registers one item binder per item class on that adapter. It then observes title, hint, scroll
 * and refresh state, and attaches the input-bar, bot-action and watermark delegates. Those
 * delegates call back into the public helpers here: keyboard access, postWhenReady, pending media,
 * the login check. The view model's EventBus registration follows the view's lifetime: it is made
 * in initViews and undone in onDestroyView.
 */
package com.valletia.ai.business.chat.impl.ui.list

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.ui.view.TypeTextViewV2
import com.valletia.ai.common.util.postScrollToBottom
import org.greenrobot.eventbus.EventBus
import unnamed.ChatHistoryHost
import unnamed.BaseFragment
import unnamed.Bot
import unnamed.ChatBotActionsDelegate
import unnamed.ChatHistoryFileDialog
import unnamed.ChatBadFeedbackFragment
import unnamed.ChatShareActionsDialog
import unnamed.ChatInputBarDelegate
import unnamed.ChatInputCallback
import unnamed.ChatListCallbacks
import unnamed.ChatListFragmentBinding
import unnamed.ChatListViewModel
import unnamed.ChatMessageDelegate
import unnamed.BotDescriptionItem
import unnamed.ChatMessageItem
import unnamed.ChatWatermarkDelegate
import unnamed.EmptyItemBinder
import unnamed.ItemListAdapter
import unnamed.KeyboardAwareContext
import unnamed.KeyboardCallback
import unnamed.LoginService
import unnamed.ServiceLocator
import unnamed.observeOnceIf
import unnamed.LoadingItemBinder
import unnamed.NewSessionItemBinder
import unnamed.NightModeQuickAskAdapter
import unnamed.NotificationItemBinder
import unnamed.RefreshSuccess
import unnamed.SendHintMapper
import unnamed.UserMessageItemBinder

/**
 * One bot's chat: its history (older pages load when the list reaches its top), the input bar
 * (ChatInputBarDelegate) and the watermark (ChatWatermarkDelegate). Arguments: the chat_data_bundle
 * of ChatActivity (character_id, robot_bean, pdf_uri).
 */
class ChatListFragment : BaseFragment<ChatListViewModel>(),
    ChatInputCallback by ChatInputBarDelegate(),
    ChatListCallbacks.WatermarkListener by ChatWatermarkDelegate(),
    KeyboardCallback {

    companion object {
        fun newInstance(bundle: Bundle?): ChatListFragment = ChatListFragment().apply { arguments = bundle }
    }

    /**
     * Falls back to "1" when there are no arguments or no character_id.
     */
    private val characterId: String get() = arguments?.getString("character_id") ?: "1"

    /**
     * BundleCompat reads the parcelable in the type-checked way on every platform level; the
     * result is null when the key is missing.
     */
    private val robotBean: Bot?
        get() = arguments?.let { BundleCompat.getParcelable(it, "robot_bean", Bot::class.java) }

    private val pdfUri: Uri?
        get() = arguments?.let { BundleCompat.getParcelable(it, "pdf_uri", Uri::class.java) }

    /**
     * The factory runs only when the view model is first created, so characterId and robotBean are
     * read once; the view model then survives view and configuration recreation with those values.
     */
    override val viewModel: ChatListViewModel by viewModels {
        ChatListViewModel.ViewModelFactory(characterId, robotBean)
    }

    override val layoutId: Int = R.layout.chat_list_fragment

    override val binding: ChatListFragmentBinding
        get() = super.binding as ChatListFragmentBinding

    override fun bindView(view: View): ChatListFragmentBinding = ChatListFragmentBinding.bind(view)

    private val keyboard = KeyboardAwareContext()

    /** A file waiting to be sent with the next message. */
    private var pendingMedia: Uri? = null

    fun getChatViewModel(): ChatListViewModel = viewModel

    fun getInputText(): String? = binding.chatInput.text?.toString()

    fun setPendingMedia(uri: Uri?) {
        pendingMedia = uri
    }

    fun onKeyboardHidden(action: () -> Unit) = keyboard.addOnKeyboardHidden(action)

    fun showKeyboard(view: View) = keyboard.focusInput(view)

    fun isKeyboardShown(): Boolean = keyboard.isKeyboardShown()

    fun getKeyboardHeight(): Int = keyboard.getKeyboardHeight()

    /** The page shows its history. */
    fun isReady(): Boolean = view != null && viewModel.hasLoaded()

    /** The file toolbar and the clipboard link preview of the PDF and web-link bots. */
    private val botActions = ChatBotActionsDelegate()

    /** Runs [action] once the page shows its history. */
    fun postWhenReady(action: () -> Unit) {
        // The wait observes loadState through viewLifecycleOwner, so this must be called while the
        // view exists; the action runs at the first non-null loadState.
        if (isReady()) action()
        else viewModel.loadState.observeOnceIf(viewLifecycleOwner, { it != null }) { action() }
    }

    /** Tells [action] whether the user is logged in. */
    fun checkLoginThen(action: (Boolean) -> Unit) = action(ServiceLocator.get(LoginService::class.java).isLoggedIn())

    /** The files of earlier chats; the one picked starts a chat about it. */
    fun openChatHistory() = ChatHistoryFileDialog.show(childFragmentManager) { viewModel.onChooseFile(it) }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // Runs first, so the keyboard state that the input bar and bot actions query is tracked
        // before they are registered.
        keyboard.initKeyboardListener(activity, this, null, viewLifecycleOwner, activity.window)

        // One manager is shared by the user-message binder and the reply delegate, and it is bound
        // to this view's RecyclerView further down.
        val impressionManager = ImpressionManager(this)
        // The list itself, not the binding: typing may go on after the view is gone (the chat was left mid-reply).
        val chatList = binding.chatList
        val typingListener = object : TypeTextViewV2.TypeListener {
            override fun onTyping() = chatList.postScrollToBottom()

            // A reply typed out in full ends the wait: the next message may be sent.
            override fun onFinish() {
                // Reopens sending, which stays blocked while a reply is being typed out.
                viewModel.sendingState.value = false
            }
        }
        // The adapter lives in the view model, so its items outlive this view. The binders are
        // registered each time the view is created, tying them to this view's impression manager
        // and typing listener.
        viewModel.adapter.apply {
            register(UserMessageItemBinder.Item::class.java, UserMessageItemBinder(impressionManager))
            register(
                ChatMessageItem::class.java, ChatMessageDelegate(
                    onExtendMsgClick = { item, message -> viewModel.onExtendClick(item, message) },
                    onFeedbackClick = { choice, item -> onFeedbackClick(choice, item) },
                    onRetryClick = { item, message -> viewModel.onRetryClick(item, message) },
                    onTypeViewListener = typingListener,
                    onShareClick = { item, message -> onShareClick(item, message) },
                    onDeleteClick = { item, message -> viewModel.showDeleteDialog(item, message) },
                    impressionManager = impressionManager,
                )
            )
            register(NewSessionItemBinder.Item::class.java, NewSessionItemBinder())
            register(LoadingItemBinder.LoadingItem::class.java, LoadingItemBinder())
            register(NotificationItemBinder.NotificationItem::class.java, NotificationItemBinder())
            register(BotDescriptionItem::class.java, BotDescriptionItem.Binder())
            register(ItemListAdapter.ItemModel::class.java, ItemListAdapter())
            register(EmptyItemBinder.EmptyItem::class.java, EmptyItemBinder())
            register(NightModeQuickAskAdapter.QuickAskItem::class.java, NightModeQuickAskAdapter())
        }
        // The layout manager is set before the adapter so the list can lay out its first items at
        // once.
        binding.chatList.layoutManager = LinearLayoutManager(view.context)
        binding.chatList.adapter = viewModel.adapter
        impressionManager.bindRecyclerView(binding.chatList)

        viewModel.robotNameLive.observe(viewLifecycleOwner) { binding.chatTitle.text = it }
        // SendHintMapper turns the current bot into a hint; when it yields null, the default input
        // hint is shown.
        viewModel.robotBean.map(SendHintMapper).observe(viewLifecycleOwner) {
            binding.chatInput.hint = it ?: getString(R.string.chat_input_hint)
        }
        viewModel.scrollPosition.observe(viewLifecycleOwner) { binding.chatList.scrollToPosition(it) }
        // Only a positive value scrolls; 0 leaves the list where it is.
        viewModel.itemCountLiveData.observe(viewLifecycleOwner) { last ->
            if (last > 0) binding.chatList.scrollToPosition(last)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Compared by identity because RefreshSuccess is a single object; every other state is
            // ignored here.
            if (it === RefreshSuccess) {
                // The loaded page's last reply offers its actions (thumbs, share, retry).
                viewModel.refreshItemStates(viewModel.adapter.items)
                // Posted, so the scroll happens after the refreshed items have been laid out.
                binding.chatList.postScrollToBottom()
            }
        }

        // registerChatInputBar comes from the ChatInputBarDelegate this class delegates to.
        // registerBotActions is a member extension of ChatBotActionsDelegate, hence the with
        // block.
        registerChatInputBar()
        with(botActions) { registerBotActions() }
        binding.sendBtn.setOnClickListener { sendInput(0) }
        binding.expandInputBtn.setOnClickListener { onExpandInputClick() }
        binding.newSessionBtn.setOnClickListener { viewModel.addNewSessionItem() }
        registerWatermark()

        // EventBus throws when a subscriber registers twice, so the check guards against a view
        // model still registered from an earlier view.
        if (!EventBus.getDefault().isRegistered(viewModel)) EventBus.getDefault().register(viewModel)
        // Only on first creation: after recreation, the retained view model already has the
        // history, and the PDF upload or pending question must not repeat.
        if (savedInstanceState == null) {
            viewModel.refresh(true)
            pdfUri?.let { viewModel.uploadPdf(it) }
            // A question from the suggestions page is sent once the history shows.
            arguments?.getString("content_pending_to_send")?.let { text ->
                postWhenReady {
                    binding.chatInput.setText(text)
                    sendInput(1)
                }
            }
        }
    }

    /** A thumb up is sent as it is; a thumb down first asks why (the sheet's reasons go with it). */
    private fun onFeedbackClick(choice: Int, item: ChatMessageItem) {
        // Both paths report through dislikeMessage; only choice 2 waits for the sheet and sends
        // its reasons.
        if (choice == 2) {
            ChatBadFeedbackFragment.show(childFragmentManager) { reasons ->
                viewModel.dislikeMessage(choice, item.chatMessage.msgId, reasons)
            }
        } else {
            viewModel.dislikeMessage(choice, item.chatMessage.msgId)
        }
    }

    /** A reply's share asks what to share: the reply, or its whole chat. */
    private fun onShareClick(item: ChatMessageItem, message: unnamed.ChatMessage) {
        // indexOf is -1 when the item has left the list meanwhile, for example after a delete, and
        // then no dialog opens.
        val index = viewModel.adapter.items.indexOf(item)
        if (index >= 0) ChatShareActionsDialog.show(childFragmentManager, index, message.chatId, characterId)
    }

    /** The record of the chat on screen (a record is a bot's chat): the records list highlights it. */
    override fun onResume() {
        super.onResume()
        // Set on every resume, so the chat that was resumed last is the one highlighted.
        ChatHistoryHost.currentRecordId.set(characterId)
    }

    override fun onDestroyView() {
        // Unregistering is guarded the same way as registering, so a view model that was never
        // registered is left alone.
        EventBus.getDefault().takeIf { it.isRegistered(viewModel) }?.unregister(viewModel)
        super.onDestroyView()
    }
}
