package unnamed

import com.google.gson.annotations.SerializedName

/** A chat record of the user centre: one per bot the user chatted with (GET /v1/api/chat/records). */
data class RecordBean(
    @SerializedName("recordID") val recordId: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("characterID") val characterId: String? = null,
    @SerializedName("chatID") val chatId: String? = null,
    @SerializedName("updateTime") val updateTime: Long = 0L,
)

/** The records view model's name for a record. */
typealias ChatRecord = RecordBean

/** A page of records. */
class ChatRecordsResp(
    @SerializedName("records") val records: List<ChatRecord>? = null,
    @SerializedName("total") val total: Int = 0,
)
