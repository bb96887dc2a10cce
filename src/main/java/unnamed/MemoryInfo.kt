/*
 * Gson-mapped response for one item with title, description, creator, visibility and sharing
 * flags, linked NPC, cover, likes, topics and chat messages.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor Gson can use; missing
 * JSON keys keep these defaults, but an explicit JSON null still lands in non-null fields.
 */
class MemoryInfo(
    @SerializedName("base_resp") val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("memory_id") val memoryId: Long = 0L,
    @SerializedName("title") val title: String = "",
    @SerializedName("desc") val desc: String? = "",
    @SerializedName("total") val total: Int = 0,
    @SerializedName("creator_id") val creatorId: Long = 0L,
    @SerializedName("creator_name") val creatorName: String = "",
    @SerializedName("is_public") val isPublic: Boolean = true,
    @SerializedName("can_share") val canShare: Boolean = true,
    @SerializedName("npc_id") val npcId: Int = 0,
    @SerializedName("npc") val npcBean: NpcBean = NpcBean(),
    @SerializedName("cover") val cover: Cover = Cover("", 0, 0),
    @SerializedName("likes") val likes: Int = 0,
    @SerializedName("is_like") val isLike: Boolean = false,
    @SerializedName("create_at") val createAt: Long = 0L,
    @SerializedName("topics") val topics: List<TopicBean>? = emptyList(),
    @SerializedName("chat_list") val chatList: List<ChatMessage3>? = emptyList(),
)
