package unnamed

import android.widget.EditText

object RefreshLayoutUtils {
    /** Puts the cursor at [position], kept inside the text. */
    fun setSelectionSafely(editText: EditText, position: Int) {
        editText.setSelection(position.coerceIn(0, editText.length()))
    }
}
