/*
 * Detects whether the soft keyboard is open by comparing, on every global layout pass of a
 * window's root view, the bottom of the visible display frame with a screen height measured once
 * on the first pass. The difference becomes the keyboard height and, when it changes, is sent to a
 * KeyboardCallback, an optional KeyboardVisibility live data and any registered lambdas.
 * initKeyboardListener must run first, since it sets the input method manager that the hide, focus
 * and show methods use. The last nonzero height is also persisted in the companion so it outlives
 * this instance.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.tencent.mmkv.MMKV
import com.valletia.ai.common.util.getNavigationBarHeight
import com.valletia.ai.common.util.getStatusBarHeight
import com.valletia.ai.common.util.whenDestroyed
import java.lang.ref.WeakReference

open class KeyboardAwareContext : KeyboardController {

    private var screenHeight: Int = 0

    private var keyboardHeight: Int = 0

    /**
     * Read once at construction from the application context, so the threshold does not follow
     * later navigation bar changes.
     */
    private val minHeightThreshold = AppHolder.instance.context.getNavigationBarHeight()

    private lateinit var rootView: View

    private lateinit var inputMethodManager: InputMethodManager

    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    private var keyboardVisibility: KeyboardVisibility? = null

    /**
     * Both lists are private and only appended to, so every registered lambda runs on each later
     * visibility change for the life of this object.
     */
    private val onKeyboardShownCallbacks = arrayListOf<() -> Unit>()

    private val onKeyboardHiddenCallbacks = arrayListOf<() -> Unit>()

    override fun addOnKeyboardShown(callback: () -> Unit) {
        // Fires at once when the current state already matches, so the caller gets the present
        // state without waiting for the next layout pass.
        if (isKeyboardShown()) callback()
        onKeyboardShownCallbacks.add(callback)
    }

    override fun addOnKeyboardHidden(callback: () -> Unit) {
        if (!isKeyboardShown()) callback()
        onKeyboardHiddenCallbacks.add(callback)
    }

    override fun hideKeyboard(window: Window?, flags: Int) {
        if (window == null) return
        // Before any layout pass keyboardHeight is 0, which is below the threshold, so nothing is
        // hidden.
        if (isKeyboardShown(getKeyboardHeight())) {
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, flags)
        }
    }

    override fun initWindow(window: Window) {
        // Hides unconditionally, but still needs initKeyboardListener to have set
        // inputMethodManager, or the lateinit access throws.
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    override fun initKeyboardListener(
        activity: Activity,
        callback: KeyboardCallback,
        keyboardVisibility: KeyboardVisibility?,
        lifecycleOwner: LifecycleOwner,
        window: Window
    ) {
        this.keyboardVisibility = keyboardVisibility
        inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returning here leaves globalLayoutListener uninitialized, which is why resetKeyboard
        // checks isInitialized.
        rootView = window.decorView.rootView ?: return
        val callbackRef = WeakReference(callback)
        val rootViewRef = WeakReference(rootView)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            onGlobalLayout(rootViewRef, this, callback, keyboardVisibility, callbackRef)
        }
        rootView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // Removing the listener on destroy stops layout passes from reaching a finished screen.
        lifecycleOwner.whenDestroyed { resetKeyboard() }
    }

    override fun hideKeyboard(view: View?, flags: Int) {
        if (view == null) return
        // Focus is cleared even when the keyboard is already hidden.
        view.clearFocus()
        if (isKeyboardShown(getKeyboardHeight())) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, flags)
        }
    }

    override fun focusInput(view: View?) {
        if (view == null) return
        // The keyboard is requested only when it is not already up and the view accepted focus.
        if (!isKeyboardShown(getKeyboardHeight()) && view.requestFocus()) {
            inputMethodManager.showSoftInput(view, 0)
        }
    }

    /**
     * Returns -1 for a null field, -2 when the keyboard is already shown, otherwise 1 or 0 for
     * whether showSoftInput accepted the request.
     */
    override fun getEditTextInputType(editText: EditText?): Int {
        if (editText == null) return -1
        if (!isKeyboardShown(getKeyboardHeight())) {
            editText.requestFocus()
            val result = inputMethodManager.showSoftInput(editText, 0)
            return if (result) 1 else 0
        }
        return -2
    }

    override fun resetKeyboard() {
        if (::globalLayoutListener.isInitialized) {
            // ViewTreeObserver methods throw IllegalStateException once the observer is no longer
            // alive, hence the isAlive check.
            rootView.viewTreeObserver?.run {
                if (isAlive) {
                    removeOnGlobalLayoutListener(globalLayoutListener)
                }
            }
        }
    }

    open fun setScreenHeight(height: Int) {
        screenHeight = height
    }

    override fun isKeyboardShown(): Boolean = isKeyboardShown(getKeyboardHeight())

    override fun getKeyboardHeight(): Int = keyboardHeight

    /**
     * The instance keeps every value, including 0, while the shared value keeps only nonzero ones;
     * after a keyboard of 800 closes, this instance holds 0 and the shared value stays 800.
     */
    open fun setKeyboardHeight(keyboardHeight: Int) {
        this.keyboardHeight = keyboardHeight
        if (keyboardHeight != 0) {
            Companion.keyboardHeight = keyboardHeight
        }
    }

    // The keyboard counts as shown once the height difference exceeds twice the navigation bar height.
    private fun isKeyboardShown(heightDiff: Int) = heightDiff > minHeightThreshold * 2

    override fun getMeasuredScreenHeight(): Int = screenHeight

    /**
     * Walks up the parent chain to the nearest controller that is not itself a dialog, so a dialog
     * can reuse its host's screen height; null when there is none.
     */
    private fun findParentKeyboardAware(fragment: DialogFragment): KeyboardController? {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (parent is KeyboardController && parent !is DialogFragment) return parent
            parent = parent.parentFragment
        }
        return null
    }

    companion object {
        /** The height assumed before a keyboard was ever measured. */
        val DEFAULT_KEYBOARD_HEIGHT: Int get() = DensityUtils.dpToPx(260)

        /**
         * Stored through MmkvProperty in the default MMKV instance under the key
         * "keyboard_height".
         */
        var keyboardHeight: Int by MmkvProperty<Int>(Int::class, MMKV.defaultMMKV(), "keyboard_height", null)

        private fun onGlobalLayout(
            rootViewRef: WeakReference<View>,
            keyboard: KeyboardAwareContext,
            callback: KeyboardCallback,
            keyboardVisibility: KeyboardVisibility?,
            callbackRef: WeakReference<KeyboardCallback>
        ) {
            // Runs on every layout pass; once the root view has been collected there is nothing to
            // measure.
            with(rootViewRef.get() ?: return) {
                val r = Rect()
                getWindowVisibleDisplayFrame(r)
                // screen height not measured yet
                if (keyboard.getMeasuredScreenHeight() == 0) {
                    // The screen height is chosen once: the parent's height for a nested dialog,
                    // otherwise r.bottom, raised to the display height if smaller, plus the status
                    // bar when laid out full screen. With r.bottom 2200 and heightPixels 2340 the
                    // result is 2340.
                    val parentScreenHeight = if (callback is DialogFragment) {
                        keyboard.findParentKeyboardAware(callback)?.getMeasuredScreenHeight() ?: 0
                    } else 0
                    //two fragments overlapped, set the parent height
                    keyboard.setScreenHeight(if (parentScreenHeight > 0) parentScreenHeight else r.bottom)
                    if (keyboard.getMeasuredScreenHeight() < resources.displayMetrics.heightPixels) {
                        //keyboard could be show in multiple window mode
                        //just set this value to the height of the whole screen
                        keyboard.setScreenHeight(resources.displayMetrics.heightPixels)
                        if (systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
                            //layout in full screen mode
                            //still need counting the status height
                            keyboard.setScreenHeight(
                                keyboard.getMeasuredScreenHeight() + context.getStatusBarHeight()
                            )
                        }
                    }
                }
                // With a screen height of 2340 and r.bottom 1500, heightDiff is 840, above a
                // threshold of 252 for a 126 pixel navigation bar, so the keyboard counts as
                // shown.
                val heightDiff = keyboard.getMeasuredScreenHeight() - r.bottom
                // An unchanged height sends nothing, so repeated layouts do not refire callbacks;
                // on a first pass with the keyboard closed, a heightDiff of 0 matches the initial
                // 0 and no hidden event is sent.
                if (keyboard.getKeyboardHeight() == heightDiff) return
                keyboard.setKeyboardHeight(heightDiff)
                if (keyboard.isKeyboardShown(heightDiff)) {
                    keyboardVisibility?.visibilityLiveData()?.value = true
                    callbackRef.get()?.onKeyboardShown(heightDiff)
                    keyboard.onKeyboardShownCallbacks.forEach { it() }
                } else {
                    keyboardVisibility?.visibilityLiveData()?.value = false
                    callbackRef.get()?.onKeyboardHidden()
                    keyboard.onKeyboardHiddenCallbacks.forEach { it() }
                }
            }
        }
    }
}
