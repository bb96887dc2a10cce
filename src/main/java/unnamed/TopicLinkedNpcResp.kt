/*
 * Gson-mapped response holding a base response, a list of linked NPCs and a has_more flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicLinkedNpcResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
    @SerializedName("link_npc_list")
    var linkedNpcList: List<NpcBean>? = null,
    @SerializedName("has_more")
    val hasMore: Boolean = false,
)
