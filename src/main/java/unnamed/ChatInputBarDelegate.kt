/*
 * Connects the chat input field of a ChatListFragment to sending, login and an expanded input
 * dialog. registerChatInputBar must run first, because it stores the fragment and binding that
 * every other method reads through lateinit fields. Each text edit puts a trimmed draft into
 * viewModel.pendingDraft and, after a short delay, the field's line count into lineCountState.
 * Sends go through sendInput, which either sends at once or saves the text and mode and launches
 * login; the login result callback then sends again with the saved inputMode. The expand dialog
 * writes back text and cursor and sets pendingFocus, which the keyboard-hidden callback uses to
 * refocus the field.
 */
package unnamed

import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.postDelayed
import androidx.lifecycle.MutableLiveData
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import com.valletia.ai.common.util.hideKeyboard
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.runWhenResumed
import com.valletia.ai.common.util.showPromptToast
import com.valletia.ai.common.util.whenDestroyedOnce

class ChatInputBarDelegate : ChatInputCallback, AccountListener {
    /**
     * Lateinit, so any method that reads it before registerChatInputBar runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatListFragment: ChatListFragment
    val logTag = "ChatInputBarDelegate"
    private lateinit var chatListFragmentBinding: ChatListFragmentBinding
    private var pendingInputText: String = ""
    /**
     * Cursor position returned by the expand dialog; -1 means none and is raised to 0 when
     * applied.
     */
    private var pendingSelection: Int = -1
    /**
     * Starts at 0 and is refreshed 50 ms after each text change.
     */
    private val lineCountState = MutableLiveData(0)

    /**
     * Last send mode: 1 from the keyboard send action, 2 from the expand dialog. The login result
     * and media-upload resends reuse it.
     */
    private var inputMode = 0
    /**
     * Set only by the dialog's confirm and cleared by the first keyboard-hidden callback after
     * that, so the refocus happens once.
     */
    private var pendingFocus = false
    private var pendingRestore = false

    override fun ChatListFragment.registerChatInputBar() {
        chatListFragment = this
        chatListFragmentBinding = binding

        loginLauncher =
            registerForActivityResult(ServiceLocator.get(LoginService::class.java).getLoginContract()) {
                // Only result code 1 arms the resend; any other result leaves the input as it is.
                if (it.resultCode == 1) {
                    Logger.log(logTag) { "ChatBotActionsDelegate.LOGIN_FROM_UPLOAD_FILE" }
                    // Login was started from a file upload: send the input again once the action fires
                    viewModel.observeAction(viewLifecycleOwner) {
                        // The draft is checked before resetInput, because resetInput would
                        // otherwise run on input that cannot be sent.
                        if (viewModel.isValidInput(viewModel.pendingDraft.value.toString())) {
                            viewModel.resetInput()
                            sendInput(inputMode)
                        }
                    }
                }
            }
        ServiceLocator.get(LoginService::class.java).addListener(this@ChatInputBarDelegate)
        // 1. Observe File Upload State
        runWhenResumed {
            // Registered only once the fragment is resumed, so media state changes before that are
            // not handled here.
            viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
                if (state.isMediaItem()) {
                    // Text is put back into the field before sending, because sendInputText reads
                    // the text from the EditText and not from the draft.
                    chatListFragment.getInputText()?.takeIf { it.isNotEmpty() }?.let { pendingText ->
                        viewModel.resetInput()
                        chatListFragmentBinding.chatInput.setText(pendingText)
                        chatListFragment.setPendingMedia(null)
                        sendInput(inputMode)
                    }
                }
            }
        }
        // Ties listener removal to destruction, so the login service stops calling this delegate
        // after the fragment is gone.
        whenDestroyedOnce {
            ServiceLocator.get(LoginService::class.java).removeListener(this@ChatInputBarDelegate)
        }
        // 2. Initialize States
        viewModel.isOnline.observe(viewLifecycleOwner) { }
        viewModel.getInputSendable().observe(viewLifecycleOwner) { }

        // 3. Setup Input Listeners
        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // For example, "  hi " becomes "hi" and shows the dialog, while "   " becomes ""
                // and hides it.
                viewModel.pendingDraft.value = if (s?.trim().isNullOrEmpty()) "" else s?.trim().toString()
                viewModel.dialogVisible.value = !s?.trim().isNullOrEmpty()
                if (isAttachedAndAlive()) {
                    val chatInput = binding.chatInput
                    // Delayed because lineCount reflects the layout, which is only updated after
                    // the text change.
                    chatInput.postDelayed({
                        getLineCountState().value = chatInput.lineCount
                    }
                        , 50)
                }
            }
        })
        // 4. Initialize UI
        binding.chatInput.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(this@registerChatInputBar, v, actionId, event)
        }

        onKeyboardHidden {
            if (pendingFocus) {
                pendingFocus = false
                if (isAttachedAndAlive()) {
                    binding.chatInput.requestFocus()
                    // The keyboard is shown 400 ms after the focus request; the cursor is placed
                    // right away.
                    binding.chatInput.postDelayed(400L) {
                        showKeyboard(binding.chatInput)
                    }
                    // A pendingSelection of -1 becomes 0 here, which puts the cursor at the start.
                    EditTextUtils.setSelectionSafely(
                        binding.chatInput,
                        pendingSelection.coerceAtLeast(0)
                    )
                }
            }
        }
    }

    override fun getLineCountState(): MutableLiveData<Int> = lineCountState
    override fun sendInput(mode: Int) {
        // Saved before the login check, so a send that first needs login keeps its mode.
        inputMode = mode
        val editText = chatListFragmentBinding.chatInput
        // When logged out, the text and mode are kept and login is launched. The result callback
        // then calls sendInput(inputMode) again with the saved mode.
        if (ServiceLocator.get(LoginService::class.java).isLoggedIn()) {
            sendInputText(editText, mode)
        } else {
            // 需要登录，只存临时数据
            pendingRestore = true
            pendingInputText = editText.text.toString()
            loginLauncher?.launch(LoginParams(1, 2))
        }
    }

    private var loginLauncher: ActivityResultLauncher<LoginParams<Parcelable>>? = null
    fun sendInputText(editText: EditText, mode: Int) {
        val sendable = chatListFragment.viewModel.getInputSendable().value
        // Only an explicit false stops the send. A null value, before the state has emitted, still
        // lets the message through.
        if (sendable == false) {
            showPromptToast(chatListFragment.getString(com.valletia.ai.business.chat.impl.R.string.chat_reply_pending))
            return
        }
        // Surrounding whitespace is removed before sending, so "  hi  " is sent as "hi".
        val text = editText.text.toString().trim()
        chatListFragment.viewModel.sendMessage(text, editText, mode)
    }

    override fun showInputKeyboard() {
        chatListFragment.showKeyboard(chatListFragmentBinding.chatInput)
        // Clears the view model's input state after the keyboard is shown; the EditText text
        // itself is not changed here.
        chatListFragment.viewModel.resetInput()
    }

    override fun onExpandInputClick() {
        AnalyticsEvent("input_expand").send()
        val chatInput = chatListFragment.binding.chatInput
        val showOverlay = {
            if (chatListFragment.isAttachedAndAlive() && chatListFragment.isReady()) {
                // This can run after a 100 ms delay, so the fragment is checked again before the
                // dialog opens.
                ExpandInputDialog.show(chatListFragment.childFragmentManager,
                    chatListFragment.binding.chatInput.text.toString(),
                    chatListFragment.binding.chatInput.selectionStart,
                    onConfirm = { text, cursor ->
                        if (chatListFragment.isAttachedAndAlive()) {
                            chatListFragment.binding.chatInput.setText(text)
                            pendingFocus = true
                            pendingSelection = cursor
                        }
                    },
                    onSend = { text ->
                        chatListFragment.binding.chatInput.setText(text)
                        val loginService = ServiceLocator.get(LoginService::class.java)
                        if (loginService.isLoggedIn()) {
                            val canSend = chatListFragment.viewModel.getInputSendable().value
                            // Unlike sendInputText, a null value blocks the send here; only an
                            // explicit true sends.
                            if (canSend == true) {
                                chatListFragment.sendInput(2)
                            }
                        } else {
                            pendingRestore = true
                            pendingInputText = text
                            // Mode 2 is stored, so the send that follows login uses the dialog's
                            // mode.
                            inputMode = 2
                            loginLauncher?.launch(LoginParams(1, 2))
                        }
                    })
            }
        }
        // When the keyboard is up it is hidden and focus is cleared first, and the dialog opens
        // 100 ms later.
        if (chatListFragment.isKeyboardShown()) {
            chatInput.hideKeyboard()
            chatListFragment.binding.chatInput.clearFocus()
            chatListFragment.binding.root.postDelayed({ showOverlay() }, 100)
        } else {
            showOverlay()
        }
    }

    fun scrollListUp(chatListFragment: ChatListFragment) {
        // Scrolls by the real keyboard height when it is known. With a height of 0 it falls back
        // to DEFAULT_KEYBOARD_HEIGHT.
        val kbHeight = if (chatListFragment.getKeyboardHeight() > 0) chatListFragment.getKeyboardHeight() else KeyboardAwareContext.DEFAULT_KEYBOARD_HEIGHT
        chatListFragment.binding.chatList.scrollBy(0, kbHeight)
    }

    fun scrollListDown(chatListFragment: ChatListFragment) {
        val kbHeight = if (chatListFragment.getKeyboardHeight() > 0) chatListFragment.getKeyboardHeight() else KeyboardAwareContext.DEFAULT_KEYBOARD_HEIGHT
        // Same height rule as scrollListUp, with the sign flipped to scroll the other way.
        chatListFragment.binding.chatList.scrollBy(0, -kbHeight)
    }

    private fun onEditorAction(
        chatListFragment: ChatListFragment, v: TextView, actionId: Int, event: KeyEvent?
    ): Boolean {
        // The send action is always consumed, even when the field is blank, so it does nothing
        // then. Other actions return false and get the default handling.
        return when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {
                if (!chatListFragment.binding.chatInput.text.isNullOrBlank()) {
                    chatListFragment.sendInput(1)
                }
                true
            }

            else -> false
        }
    }

    override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
        super.onLogout(logoutFrom, user)
        // The field is cleared on logout, so text typed while logged in is not kept for the next
        // account.
        chatListFragmentBinding.chatInput.setText("")
        ServiceLocator.get(ToastService::class.java)
            .showToast(chatListFragment.requireContext())
    }

    override fun onUserUpdate(user: UserInfo) {
        super.onUserUpdate(user)
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    companion object {
        const val DEFAULT_LINES = 1
    }
}
