/*
 * Holds the NPC creation form's fields plus a mutable validation result, where success starts null
 * until something sets it.
 */
package unnamed

data class CreateNpcValidRequest(
    val nickName: String = "", // 角色名称
    val portraitDesc: String = "", // 角色形象描述
    val npcDesc: String = "", // 角色描述
    val referenceRole: String = "", // 参考角色
    val opening: String = "", // 开场白
    var success: Boolean? = null,
    var errorMsg: String = "",
) {
    /**
     * The printed name differs from the class name, so logs show IfCreateNpcValidReq.
     */
    override fun toString(): String {
        return "IfCreateNpcValidReq(nickName=$nickName, portraitDesc=$portraitDesc, npcDesc=$npcDesc, referenceRole=$referenceRole, opening=$opening, success=$success, errorMsg=$errorMsg)"
    }

}
