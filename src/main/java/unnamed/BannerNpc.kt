/*
 * Gson model of a banner NPC, where JSON "id" maps to npcId, which defaults to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BannerNpc(
    @SerializedName("id")
    val npcId:Long = 0,
    @SerializedName("slogan")
    val slogan:String? = null,
    @SerializedName("avatar")
    val avatar:String? = null
)
