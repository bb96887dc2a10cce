/*
 * Maps one recent-chat entry from JSON via Gson; the nameCN key fills botName, and pic and
 * temperature have defaults for direct construction.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RecentChatBean(
    @SerializedName("categoryID") val categoryID: Int,
    @SerializedName("characterID") val characterID: Int,
    @SerializedName("createTime") val createTime: Int,
    @SerializedName("description") val description: String,
    @SerializedName("nameCN") val botName: String,
    @SerializedName("pic") val pic: String = "",
    @SerializedName("temperature") val temperature: Long = 0L
)
