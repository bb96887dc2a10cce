/*
 * Reads the string in a fixed column of the cursor's current row on each call.
 */
package unnamed

import android.database.Cursor

internal class CursorColumnString(private val cursor: Cursor, private val columnIndex: Int) :
    Function0<String?> {
    override fun invoke(): String? = cursor.getString(columnIndex)
}
