package unnamed

/** The user's remark on an npc ("npc_remark" of the npc detail). */
class NpcRemark
