/*
 * Parcelable event parameters with empty-string defaults and an optional operate type.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiMessageEventParam(
    val entrance: String = "",
    val page: String = "",
    val tab: String = "",
    val operateType: OperateType? = null
):Parcelable
