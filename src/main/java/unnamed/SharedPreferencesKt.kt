package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Runs [action] on a new editor of these preferences, then saves the changes.
 *
 * @param sync true to save with [SharedPreferences.Editor.commit], false to use
 * [SharedPreferences.Editor.apply] (default: false)
 * @param action block calling [SharedPreferences.Editor] functions
 */
@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.edit(
    sync: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit,
) {
    // If action throws, neither commit nor apply runs, so no changes are saved.
    val editor = edit()
    action(editor)
    // commit() blocks until written, and its result is ignored; apply() writes asynchronously.
    if (sync) {
        editor.commit()
    } else {
        editor.apply()
    }
}
