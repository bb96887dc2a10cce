/*
 * Gson list item pairing an optional NPC with its optional author. Both are null when missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LinkNpcListItem(
    @SerializedName("npc_info")
    val npcInformationBean: NpcBean? = null,
    @SerializedName("author")
    val author: AuthorBean? = null
){
    /**
     * The label reads LinkNpcListItemBean, not the class name.
     */
    override fun toString(): String {
        return "LinkNpcListItemBean(" +
                "npcInformationBean=$npcInformationBean, " +
                "author=$author" +
                ")"
    }
}
