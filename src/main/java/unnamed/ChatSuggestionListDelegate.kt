/*
 * Wires a SuggestionFragment's input box and suggestion list to its view model.
 * registerSuggestionList must run first, because it sets the lateinit fragment that the account
 * listener and the impression manager use. Each text edit pushes the input into the view model,
 * and login or logout resets it to empty. Pressing Enter clears any input that is not blank, and
 * each suggestions update scrolls the list to the bottom. A near-stationary tap on the list
 * reports a tapped suggestion back to the fragment.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.chat.impl.ui.suggestion.SuggestionFragment
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.util.postScrollToBottom
import com.valletia.ai.common.util.whenDestroyedOnce
import com.valletia.ai.common.util.whenResumedOnce
import kotlin.math.abs

class ChatSuggestionListDelegate : ChatContract.SuggestionListDelegate {

    /**
     * Holds the position of the last ACTION_DOWN, and stays at -1 until the first press; only the
     * X value is compared later.
     */
    private var lastTouchX = -1.0f
    private var lastTouchY = -1.0f

    /**
     * Touching this before registerSuggestionList throws UninitializedPropertyAccessException, and
     * the listener and impressionManager below both depend on it.
     */
    private lateinit var fragment: SuggestionFragment

    /**
     * Both a login and a logout reset the view model's input to empty.
     */
    private val logoutListener = object : AccountListener {
        override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
            super.onLogout(logoutFrom, user)
            fragment.viewModel.updateInput("")
        }

        override fun onLogin(user: UserInfo) {
            super.onLogin(user)
            fragment.viewModel.updateInput("")
        }
    }

    /**
     * Built lazily, and it pulls in impressionManager, which needs the fragment, so the first
     * access must come after registration.
     */
    val sugAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(SugRobotAdapter(impressionManager))
        }
    }

    private val impressionManager: ImpressionManager by lazy {
        ImpressionManager(fragment)
    }

    override fun SuggestionFragment.registerSuggestionList() {
        this@ChatSuggestionListDelegate.fragment = this
        // The listener is added once the fragment first resumes and removed once it is destroyed,
        // so it is registered only for that lifecycle.
        whenResumedOnce {
            ServiceLocator.get(LoginService::class.java).addListener(logoutListener)
        }
        whenDestroyedOnce {
            ServiceLocator.get(LoginService::class.java).removeListener(logoutListener)
        }

        binding.chatInput.addTextChangedListener(SuggestionTextWatcher(this))
        // Always returns false, so the EditText's own key handling still runs after onChatKey.
        binding.chatInput.setOnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
            return@setOnKeyListener onChatKey(this, view, keyCode, keyEvent)
        }

        // Starts the view model from empty input.
        viewModel.updateInput("")

        viewModel.suggestions.observe(viewLifecycleOwner) {
            binding.sugList.postScrollToBottom()
        }

        binding.sugList.setOnTouchListener { view, motionEvent ->
            onInputTouch(this, view, motionEvent)
        }

        binding.sugList.adapter = sugAdapter
    }

    class SuggestionTextWatcher(private val fragment: SuggestionFragment) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {
            fragment.viewModel.updateInput(editable.toString())
        }
    }

    private fun onChatKey(fragment: SuggestionFragment, view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
            // Input such as "  " is left as it is, while "hi " is cleared.
            if (fragment.binding.chatInput.text.toString().trim().isNotEmpty()) {
                fragment.binding.chatInput.text?.clear()
            }
        }
        return false
    }

    /**
     * A release no more than 5px horizontally away from the press counts as a tap on the list.
     */
    private fun onInputTouch(fragment: SuggestionFragment, view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = motionEvent.x
            lastTouchY = motionEvent.y
        } else if (motionEvent.action == MotionEvent.ACTION_UP && view.id != 0 && abs(lastTouchX - motionEvent.x) <= 5.0f) {
            fragment.onSuggestionTapped(fragment)
        }
        return false
    }
}
