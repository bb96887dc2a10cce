package unnamed

/** The few fields of an npc that travel with it (NpcBean.toNpcSummary). */
data class NpcSummary(
    val npcGroupId: Long,
    val imAccount: String,
    val gender: Int,
    val name: String,
    val enName: String,
    val authorId: Long,
    val portrait: String,
)
