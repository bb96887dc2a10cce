package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 获取公告未读数量
 *
 */
data class NoticeUnreadCountResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("unread_notice_number")
    val unreadCount: Int? = null//未读数量
)
