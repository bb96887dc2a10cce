/*
 * Gson response model, with base_resp defaulting to BaseResp().
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserLogOffResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp())
