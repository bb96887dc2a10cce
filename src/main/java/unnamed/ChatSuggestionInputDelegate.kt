/*
 * Connects a ChatSuggestionFragment's chat input to login events, lifecycle callbacks, the view
 * model and an expanded editor dialog. registerInputBar must run first, because it sets the
 * lateinit fragment and binding that every other member reads. Typed text is mirrored into the
 * view model and a line count. A keyboard send, a send from the dialog or an index change replaces
 * the screen content with a chat list carrying the text.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.postDelayed
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import com.valletia.ai.business.chat.impl.ui.suggestion.ChatSuggestionFragment
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.hideKeyboard
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.runWhenResumed
import com.valletia.ai.common.util.whenDestroyedOnce
import com.valletia.ai.common.util.whenPausedOnce

class ChatSuggestionInputDelegate : InputBarContract.Listener, AccountListener {
    private val lineCountState = ObservableValue(0)

    private lateinit var fragment: ChatSuggestionFragment
    private lateinit var suggestionFragmentBinding: ChatSuggestionBinding
    private var pendingText = ""
    /**
     * Caret position returned by the expanded editor; -1 means none yet and is clamped to 0 before
     * use.
     */
    private var cursorPosition = -1
    /**
     * Set by the expanded editor's return callback and consumed once by the next doOnShow.
     */
    private var pendingFocus = false
    private var keyboardDelayed = false
    private var suggestionIndex = 0

    /**
     * Opens the chat list with the current input only once the fragment reports it is ready.
     */
    override fun onIndexChanged(index: Int) {
        suggestionIndex = index
        fragment.run {
            if (isReady()) {
                openChatList(suggestionFragmentBinding.chatInput.text, parentFragmentManager)
            }
        }
    }

    override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
        super.onLogout(logoutFrom, user)
        // The input is cleared before the login screen opens, so typed text is not kept across the
        // logout.
        suggestionFragmentBinding.chatInput.setText("")
        ServiceLocator.get(LoginService::class.java).openLogin(fragment.requireContext())
    }

    override fun getLineCountState(): ObservableValue<Int> {
        return lineCountState
    }

    /**
     * Does nothing for null or blank text; otherwise replaces android.R.id.content with a chat
     * list for the fixed character and bot id 1.
     */
    private fun openChatList(editable: Editable?, manager: FragmentManager) {
        if (editable?.isNotBlank() == true) {
            val fragment =
                ChatListFragment.newInstance(
                    bundleOf(
                        "character_id" to "1",
                        "content_pending_to_send" to editable.toString(),
                        "robot_bean" to Bot(id = 1, name = R.string.valletia.getAppString())
                    )
                )
            manager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    /**
     * Initialises the lateinit fields, so it must precede other calls; the login listener stays
     * registered until the fragment is destroyed.
     */
    override fun ChatSuggestionFragment.registerInputBar() {
        fragment = this
        suggestionFragmentBinding = binding
        ServiceLocator.get(LoginService::class.java).addLoginListener(this@ChatSuggestionInputDelegate)

        whenPausedOnce {
            if (!keyboardDelayed) {
                pendingText = ""
            }
        }

        runWhenResumed {
            keyboardDelayed = false
            // The keyboard opens 200 ms after resume, and only if the fragment is still attached
            // and alive then.
            AppHandlers.mainHandler().postDelayed({
                if (isAttachedAndAlive) {
                    runOnUiSafely {
                        showKeyboard(binding.chatInput)
                    }
                }
            }, 200L)
        }
        whenDestroyedOnce {
            ServiceLocator.get(LoginService::class.java).removeLoginListener(this@ChatSuggestionInputDelegate)
        }
        // Restore focus and caret after returning from the expanded editor.
        doOnShow {
            // pendingFocus is cleared first, so the restore runs once per return from the editor.
            if (pendingFocus) {
                pendingFocus = false
                if (isAttachedAndAlive) {
                    runOnUiSafely {
                        binding.chatInput.requestFocus()
                        // The keyboard opens 400 ms after focus is requested, while the caret is
                        // set at once.
                        binding.chatInput.postDelayed(400L) {
                            runOnUiSafely {
                                showKeyboard(binding.chatInput)
                            }
                        }
                        EditTextUtils.setSelectionSafely(binding.chatInput, cursorPosition.coerceAtLeast(0))
                    }
                }
            }
        }

        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only or null text posts an empty string; for example "  hi " posts
                // "hi".
                viewModel.inputText.post(s?.trim().let {
                    if (it.isNullOrEmpty()) {
                        ""
                    } else {
                        it.toString()
                    }
                })
                viewModel.hasInput.post(!s?.trim().isNullOrEmpty())
                if (isAttachedAndAlive) {
                    val chatInput = binding.chatInput
                    // The line count is read 50 ms later, after the view has laid out the new
                    // text.
                    chatInput.postDelayed({
                        inputLineCount.post(chatInput.lineCount)
                    }, 50L)
                }
            }
        })

        // Only the IME send action is consumed; other actions return false so default handling
        // still runs.
        binding.chatInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                runOnUiSafely {
                    openChatList(binding.chatInput.text, parentFragmentManager)
                }
                true
            } else {
                false
            }
        }
    }

    override fun expandInput() {
        AnalyticsEvent("input_expand").send()
        fragment.run {
            val show = {
                if (isAttachedAndAlive && isReady()) {
                    // The first callback copies the text back and stores focus and caret for
                    // doOnShow; the second copies it back and opens the chat list 200 ms later.
                    ChatInputExpandDialog.show(
                        fragment.childFragmentManager,
                        binding.chatInput.text.toString(),
                        binding.chatInput.selectionStart,
                        { input: String, position: Int ->
                            if (isAttachedAndAlive) {
                                runOnUiSafely {
                                    binding.chatInput.setText(input)
                                    pendingFocus = true
                                    cursorPosition = position
                                }
                            }
                        },
                        { input: String ->
                            binding.chatInput.setText(input)
                            binding.root.postDelayed({
                                runOnUiSafely {
                                    openChatList(binding.chatInput.text, parentFragmentManager)
                                }
                            }, 200L)
                        }
                    )
                }
            }
            // An open keyboard is hidden and focus cleared, and the dialog waits 100 ms.
            if (isKeyboardShown()) {
                binding.chatInput.hideKeyboard()
                binding.chatInput.clearFocus()
                // Let the keyboard close before showing the expanded editor.
                binding.root.postDelayed({ show() }, 100L)
            } else {
                show()
            }
        }
    }
}
