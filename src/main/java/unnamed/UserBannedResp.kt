/*
 * Gson response for a ban check: a base response plus a nullable is_banned flag, with three
 * ban-kind constants.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 用户封禁响应
 */
data class UserBannedResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("is_banned")
    val banned:Boolean? = null
){
    companion object{
        /** 封禁类型 */
        const val KIND_PRIMARY = 1

        const val KIND_SECONDARY= 2

        const val KIND_TERTIARY = 3
    }
}
