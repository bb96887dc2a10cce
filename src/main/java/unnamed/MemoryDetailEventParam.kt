/*
 * Parcelable entrance, page and tab strings, each defaulting to empty.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemoryDetailEventParam(
    val entrance: String = "",
    val page: String = "",
    val tab: String = ""
) : Parcelable
