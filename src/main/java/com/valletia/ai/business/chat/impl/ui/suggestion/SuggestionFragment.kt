/*
 * Runs the suggestions page. A ChatSuggestionViewModel for the default chat id feeds the
 * suggestion list, and the list and input-bar behaviour come from two delegates registered in
 * initViews. A tapped suggestion arrives as an EventBus SuggestionMatch on the main thread. A bot
 * match opens that bot's chat. A prompt match is put into the input and sent through the same
 * editor action as the send button. Other code can queue work for every return to the page with
 * doOnShow.
 */
package com.valletia.ai.business.chat.impl.ui.suggestion

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.business.chat.impl.ui.list.ChatActivity
import com.valletia.ai.common.util.hideKeyboard
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.ChatContract
import unnamed.ChatSuggestionFragmentBinding
import unnamed.ChatSuggestionInputDelegate
import unnamed.ChatSuggestionListDelegate
import unnamed.ChatSuggestionViewModel
import unnamed.InputBarContract
import unnamed.KeyboardAwareContext
import unnamed.KeyboardCallback
import unnamed.ObservableValue
import unnamed.SuggestionMatch

/**
 * The suggestions page: prompts and bots matching what is typed (ChatSuggestionListDelegate), and
 * the input bar that takes the text to a chat (ChatSuggestionInputDelegate). Tapping a prompt
 * sends it; tapping a bot opens its chat.
 */
class SuggestionFragment : BaseFragment<ChatSuggestionViewModel>(),
    InputBarContract.Listener by ChatSuggestionInputDelegate(),
    ChatContract.SuggestionListDelegate by ChatSuggestionListDelegate(),
    KeyboardCallback {

    companion object {
        fun newInstance(): SuggestionFragment = SuggestionFragment()
    }

    override val viewModel: ChatSuggestionViewModel by viewModels {
        // Every instance uses DEFAULT_CHAT_ID; no arguments are read.
        ChatSuggestionViewModel.ViewModelFactory(ChatSuggestionViewModel.DEFAULT_CHAT_ID)
    }

    override val layoutId: Int = R.layout.chat_suggestion_fragment

    override val binding: ChatSuggestionFragmentBinding
        get() = super.binding as ChatSuggestionFragmentBinding

    override fun bindView(view: View): ChatSuggestionFragmentBinding = ChatSuggestionFragmentBinding.bind(view)

    override fun enableEventBus(): Boolean = true

    private val keyboard = KeyboardAwareContext()

    /** The input's line count, posted once it has laid out. */
    val inputLineCount: ObservableValue<Int> get() = getLineCountState()

    /**
     * Never cleared: each action runs on every later onResume for this fragment's life, and adding
     * an action twice runs it twice.
     */
    private val showActions = mutableListOf<() -> Unit>()

    fun isReady(): Boolean = view != null

    /** Runs [action] only while the page has its views. */
    fun runOnUiSafely(action: () -> Unit) {
        // Both checks matter: a delayed call can arrive after the view is destroyed or the
        // fragment is removed, and then the action is dropped.
        if (view != null && isAdded) action()
    }

    fun showKeyboard(view: View) = keyboard.focusInput(view)

    fun isKeyboardShown(): Boolean = keyboard.isKeyboardShown()

    /** Runs [action] each time the page shows again (back from a dialog or another page). */
    fun doOnShow(action: () -> Unit) {
        showActions += action
    }

    /** A tap on the list (not on a suggestion) puts the keyboard away. */
    fun onSuggestionTapped(fragment: SuggestionFragment) {
        // Acts on the passed fragment's input, not necessarily on this one.
        fragment.binding.chatInput.hideKeyboard()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        keyboard.initKeyboardListener(activity, this, null, viewLifecycleOwner, activity.window)
        binding.sugList.layoutManager = LinearLayoutManager(view.context)
        registerInputBar()
        registerSuggestionList()
        // The cast expects the list's adapter to be a MultiTypeAdapter once items arrive, which is
        // why registerSuggestionList runs first. Each update replaces the whole list and rebinds
        // every row.
        viewModel.suggestionItems.observe(viewLifecycleOwner) { items ->
            val adapter = binding.sugList.adapter as com.drakeet.multitype.MultiTypeAdapter
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
        binding.backBtn.setOnClickListener { activity.finish() }
        binding.expandInputBtn.setOnClickListener { expandInput() }
        // The button goes through the input's editor action, so tapping send and the keyboard's
        // send key take the same path.
        binding.sendBtn.setOnClickListener { binding.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND) }
    }

    override fun onResume() {
        super.onResume()
        // Runs in the order the actions were added.
        showActions.forEach { it() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuggestionMatch(event: SuggestionMatch) {
        val bot = event.robotBean
        // A bot opens its chat, keyed by its id as text. Otherwise the suggestion's text replaces
        // the input and is sent like a typed message.
        if (bot != null) {
            ChatActivity.startChat(requireContext(), bot.id.toString(), bot)
        } else {
            binding.chatInput.setText(event.sugContent)
            binding.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
    }
}

/** The input bar's name for the page. */
typealias ChatSuggestionFragment = SuggestionFragment
