package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 表情回应
 * @param id 表情回应ID
 * @param emoji 表情回应图标
 * @param label 表情回应名称
 * @param type 表情回应类型
 */
data class ReactionInfo(
    @SerializedName("id")
    val id: Int =  -1,
    @SerializedName("emoji")
    val emoji: String = "",
    @SerializedName("label")
    val label: String = "",
    @SerializedName("type")
    val type: Int = -1,
)
