package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the login screen hands back through [LoginService.getLoginContract]: [resultCode] is the
 * actionId of the [LoginParams] it was opened with (-1 when the login did not happen).
 */
@Parcelize
data class ActivityResult<T : Parcelable>(
    val resultCode: Int = -1,
    val data: T? = null,
) : Parcelable
