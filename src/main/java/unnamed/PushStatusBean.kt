/*
 * Parcelable push-switch statuses that Gson maps from JSON. A flag counts as enabled only when its
 * value is exactly 1. Both default to 0, and any other value, such as 2, reads as disabled.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushStatusBean(
    @SerializedName("botSwitchStatus") val botSwitchStatus: Int = 0,
    @SerializedName("versionSwitchStatus") val versionSwitchStatus: Int = 0
) : Parcelable {

    fun isBotEnabled(): Boolean = botSwitchStatus == 1

    fun isVersionEnabled(): Boolean = versionSwitchStatus == 1
}
