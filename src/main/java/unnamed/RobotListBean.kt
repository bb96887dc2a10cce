package unnamed

import com.google.gson.annotations.SerializedName

/** A page of bots: find_robot's `list`, the home lists' `robotList` (robot/list, robot/latest). */
data class RobotListBean(
    @SerializedName("list") val list: List<Bot>? = null,
    @SerializedName("robotList") val robotList: List<Bot>? = null,
    @SerializedName("total") val total: Int = 0,
)
