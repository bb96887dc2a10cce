/*
 * Declares a soft-keyboard contract: callbacks for shown and hidden events, hiding the keyboard
 * from a view or window, a listener set up with an activity, lifecycle owner and window, and
 * queries for visibility and heights. Extension helpers hide it through the Window overload.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

interface KeyboardController {
    fun addOnKeyboardShown(block: () -> Unit)
    fun addOnKeyboardHidden(block: () -> Unit)
    fun hideKeyboard(view: View?, flags: Int = 0)
    fun hideKeyboard(window: Window?, flags: Int = 0)
    fun initKeyboardListener(activity: Activity, host: KeyboardCallback, listener: KeyboardVisibility? = null, owner: LifecycleOwner, window: Window)
    fun isKeyboardShown():Boolean
    fun initWindow(window: Window)
    fun resetKeyboard()
    fun getKeyboardHeight():Int
    fun getMeasuredScreenHeight():Int
    fun focusInput(view: View?)
    fun getEditTextInputType(editText: EditText?):Int

    /**
     * Uses the activity's own window with the default flags of 0.
     */
    fun Activity.hideKeyboardOfActivity() {
        hideKeyboard(window)
    }

    fun Fragment.hideKeyboardOfFragment() {
        // When the fragment has no activity, a null window is passed on.
        hideKeyboard(activity?.window)
    }
}
