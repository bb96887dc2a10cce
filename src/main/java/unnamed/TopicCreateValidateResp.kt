/*
 * A Gson-mapped response holding an optional base response and two boolean flags that default to
 * false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicCreateValidateResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
    @SerializedName("create_npc_num")
    val createNpcNum: Boolean = false,
    @SerializedName("create_topic_num")
    val createTopicNum: Boolean = false
)
