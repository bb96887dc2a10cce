/*
 * Gson fills the fields from the server JSON by their SerializedName keys. Parcelize lets a Bot
 * travel in Intents and Bundles. senderKind turns type back into a SenderKind.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A bot (AI character) as the server sends it. type holds a SenderKind code (1 normal, 2 PDF,
 * 3 feedback, 4 web link).
 */
@Parcelize
data class Bot(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("type") val type: Int = SenderKind.Normal.code,
    @SerializedName("score") val score: Double = 0.0,
    @SerializedName("isOnline") val isOnline: Boolean = false,
    @SerializedName("isVerified") val isVerified: Boolean = false,
    @SerializedName("sendHint") val sendHint: String? = null,
    @SerializedName("needCheckFeedback") val needCheckFeedback: Boolean = false,
) : Parcelable {

    val senderKind: SenderKind
        get() = SenderKind.values().firstOrNull { it.code == type } ?: SenderKind.UNKNOWN
}
