/*
 * Gson response body carrying a base response and a validity flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class IfCreateNpcValidResp(
    @SerializedName("base_resp") val baseResp: BaseResp<Any>? = null,
    @SerializedName("is_valid") val isValid: Boolean = false
)
