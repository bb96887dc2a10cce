/*
 * Holds one notice as Gson reads it from JSON, each property bound to the snake_case key in its
 * SerializedName, with topic, image and character data kept as nullable nested objects.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor.
 */
data class Notice(
    @SerializedName("notice_id")
    val id: Long = 0,
    @SerializedName("notice_type")
    val type: Int = 0,

    /**
     * 发布时间
     */
    @SerializedName("notice_time_ms")
    val timestampMs: Long = 0,
    @SerializedName("user_id")
    val userId: Long = 0,
    @SerializedName("memory_id")
    val memoryId: Long = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("topic_meta")
    val topicMeta: TopicMetaBean? = null,
    @SerializedName("image")
    val image: Cover? = null,
    /**
     * 跳转链接
     */
    @SerializedName("jump_link")
    val jumpLink: String? = null,

    @SerializedName("npc_info")
    val npc: NpcBean? = null
)
