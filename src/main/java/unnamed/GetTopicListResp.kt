/*
 * Gson target for a response that holds public, free and ugc topic lists and a base response. When
 * built in Kotlin, the defaults give empty lists and a default BaseResp.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetTopicListResp(
    @SerializedName("public_topic_list")
    val publicTopicList: ArrayList<TopicBean> = ArrayList(),
    @SerializedName("free_topic_list")
    val freeTopicList: ArrayList<TopicBean> = ArrayList(),
    @SerializedName("ugc_topic_list")
    val ugcTopicList: ArrayList<TopicBean> = ArrayList(),
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
)
