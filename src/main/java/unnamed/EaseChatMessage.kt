/*
 * Holds one chat message as the server sends it in JSON, mapped field by field through Gson's
 * SerializedName keys, plus a derived sender check and a custom log string. As a data class,
 * equals, hashCode and copy cover all seventeen constructor fields, including both timestamps and
 * the delete flag, but not isSenderUser. The companion's role codes feed isSenderUser; its status
 * and message-type codes are values for callers to compare against.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A message of the instant-messaging (Easemob) chat: its ids, sender, receiver and session. Not the
 * chat screens' [ChatMessage].
 *
 * Gson fills these fields by reflection, so a key missing from the JSON can leave a String null
 * despite its non-null type.
 */
data class EaseChatMessage(
    @SerializedName("mid")
    val mid: Long,
    @SerializedName("quest_id")
    val questId: Long,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("ease_mob_mid")
    val easeMid: String,
    @SerializedName("easeMobMsg")
    val easeMsg: String,
    @SerializedName("msg_type")
    val msgType: Int,
    @SerializedName("sender_id")
    val senderId: Long,
    @SerializedName("sender_role_type")
    val senderRoleType: Int,
    @SerializedName("cid")
    val cid: Long,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    @SerializedName("receiver_id")
    val receiverId: Long,
    @SerializedName("receiver_role_type")
    val receiverRoleType: Int,
    @SerializedName("reply_for")
    val replyFor: Long,
    @SerializedName("session_id")
    val sessionId: Long,
    @SerializedName("msg_tag")
    val msgTag: String,
    @SerializedName("is_delete")
    val isDelete : Boolean
) {

    /**
     * True only for ROLE_USER. ROLE_NONE and ROLE_ASSISTANT both make this false.
     */
    val isSenderUser get() = senderRoleType == ROLE_USER

    /**
     * The output begins with "ChatMessage(", not the class name, so log matches on that prefix see
     * this format.
     */
    override fun toString(): String {
        // Lists every constructor field in declaration order. Because this replaces the generated
        // toString, a field added to the class must be added here by hand.
        return "ChatMessage(mid=$mid, questId=$questId, timestamp=$timestamp, easeMid=$easeMid, easeMsg=$easeMsg, msgType=$msgType, senderId=$senderId, senderRoleType=$senderRoleType, cid=$cid, createdAt=$createdAt, updatedAt=$updatedAt, receiverId=$receiverId, receiverRoleType=$receiverRoleType, replyFor=$replyFor, sessionId=$sessionId, msgTag=$msgTag, isDelete=$isDelete)"
    }

    /**
     * The ROLE_ values are what isSenderUser compares senderRoleType against.
     */
    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_DONE = 2
        const val ROLE_NONE = 0
        const val ROLE_USER = 1
        const val ROLE_ASSISTANT = 2

        /**
         * The msgType value that marks an image message.
         */
        const val MSG_TYPE_IMAGE = 4
    }
}
