/*
 * Gson-mapped response with base_resp and two flags, is_enable and is_delete_enable, both
 * defaulting to false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ShareEnableResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("is_enable")
    val isShareEnable: Boolean = false,
    @SerializedName("is_delete_enable")
    val isDeleteEnable: Boolean = false,
)
