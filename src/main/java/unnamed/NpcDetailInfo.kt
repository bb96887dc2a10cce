/*
 * Holds an NPC's details with related counts; the remark and auto-send status can change later.
 */
package unnamed

data class NpcDetailInfo (
    val npcBean: NpcBean,  //npc详情
    val linkedUserNum: Int,   //与npc关联的用户数量
    val topicNum: Int,  //话题数量
    val taskNum: Int,      //任务数量
    val chatMode: Int,  //聊天模式
    var npcRemark: NpcRemark? = null,
    var autoSendMsgStatus: Int = -1
)
