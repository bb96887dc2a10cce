/*
 * Paging response of notices that Gson maps from base_resp, has_more and notice_messages; the
 * defaults apply when the constructor is called directly.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PagingNoticeResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("notice_messages")
    val notices: List<Notice>? = listOf(),
)
