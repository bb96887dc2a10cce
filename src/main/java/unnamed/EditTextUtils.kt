/*
 * Clamps a cursor index into 0..text length before setSelection; for text of length 3, an index of
 * 7 becomes 3.
 */
package unnamed

import android.widget.EditText

object EditTextUtils {
    /** Puts the cursor at [position], kept inside the text. */
    fun setSelectionSafely(editText: EditText, position: Int) {
        editText.setSelection(position.coerceIn(0, editText.length()))
    }
}
