/*
 * Gson-mapped reply telling whether an AI limit is exceeded.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class IsExceedAiLimitResp(
    @SerializedName("base_resp") val baseResp: BaseResp<Any>? = null,
    @SerializedName("is_exceed") val isExceed: Boolean = false,
)
