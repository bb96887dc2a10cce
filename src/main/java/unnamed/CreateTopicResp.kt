/*
 * Gson response for topic creation. Both ids default to -1 when the JSON leaves them out.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CreateTopicResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
    @SerializedName("topic_id")
    val topicId: Long = INVALID_ID,
    @SerializedName("quest_id")
    val questId: Long = INVALID_ID
) {

    companion object {
        const val INVALID_ID = -1L
    }

    override fun toString(): String {
        return "CreateTopicResp(" +
                "baseResp=$baseResp, " +
                "topicId=$topicId, " +
                "questId=$questId" +
                ")"
    }

    /**
     * Both ids must be positive, so the -1 default or 0 fails. For example, topicId 5 with questId
     * -1 gives false.
     */
    fun isValid(): Boolean {
        return topicId > 0L && questId > 0L
    }


}
