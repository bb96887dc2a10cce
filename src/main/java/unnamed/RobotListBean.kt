package unnamed

import com.google.gson.annotations.SerializedName

/** A page of bots (find_robot). */
data class RobotListBean(
    @SerializedName("list") val list: List<Bot>? = null,
    @SerializedName("total") val total: Int = 0,
)
