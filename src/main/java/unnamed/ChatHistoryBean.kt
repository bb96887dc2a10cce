package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing JSON key leaves null or zero.
 */
data class ChatHistoryBean(
    @SerializedName("items")
    val items: List<ChatMessage>? = null,
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("pageSize")
    val pageSize: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
) {

}
