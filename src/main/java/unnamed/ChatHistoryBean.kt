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
    /** A page the app makes itself (logged out: empty, nothing more). */
    constructor(items: List<ChatMessage>, hasMore: Boolean) : this(items) {
        this.hasMore = hasMore
    }

    /** Whether older messages remain; null when the server leaves it out. */
    @SerializedName("hasMore")
    var hasMore: Boolean? = null

    val list: List<ChatMessage>? get() = items

    val messages: List<ChatMessage> get() = items ?: arrayListOf()
}

/** The history loader's name for a page of history. */
typealias ChatHistory = ChatHistoryBean
