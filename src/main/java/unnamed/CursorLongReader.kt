/*
 * Reads the long in a fixed column of the cursor's current row on each call.
 */
package unnamed

import android.database.Cursor

internal class CursorLongReader(private val cursor: Cursor, private val columnIndex: Int) :
    Function0<Long> {
    override fun invoke(): Long = cursor.getLong(columnIndex)
}
