/*
 * Carries one page of an NPC list response parsed from the keys base_resp, has_more and npc_list;
 * has_more and npc_list may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class NpcListResponse(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("npc_list")
    val npcList: List<NpcBean>? = listOf()
)
