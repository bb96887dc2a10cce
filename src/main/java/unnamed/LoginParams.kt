/*
 * Parcelable login arguments; ids default to -1, payload to null.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginParams<T: Parcelable> (
    val actionId: Int = -1,
    val loginSource: Int = -1,
    val data: T? = null,
): Parcelable
