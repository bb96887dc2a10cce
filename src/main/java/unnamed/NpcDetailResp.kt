/*
 * Gson model for an NPC detail response, with JSON keys mapped through @SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcDetailResp(
  @SerializedName("base_resp") val baseResp: BaseResp<Any> = BaseResp(),
  @SerializedName("npc_info") val npcBean: NpcBean = NpcBean(),
  @SerializedName("link_number") val linkedUserCount: Int? = 0,
  @SerializedName("topic_number") val topicCount: Int? = 0,
  @SerializedName("task_number") val taskCount: Int? = 0,
  @SerializedName("chat_mode") val chatMode: Int? = 0,
  @SerializedName("npc_remark") val npcRemark: NpcRemark? = null,
  @SerializedName("auto_send_msg_status") val autoSendMsgStatus: Int = -1
)
