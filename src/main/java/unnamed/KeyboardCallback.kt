/*
 * The keyboard callbacks default to no-ops, so an implementer overrides only the events it needs.
 * KeyboardVisibility exposes the state as a mutable Boolean LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

/** Told when the soft keyboard opens (with its height) and closes. */
interface KeyboardCallback {
    fun onKeyboardShown(height: Int) {}

    fun onKeyboardHidden() {}
}

/** Holds whether the soft keyboard shows. */
interface KeyboardVisibility {
    fun visibilityLiveData(): MutableLiveData<Boolean>
}
