/*
 * Gson model: base_resp envelope plus is_enable mapped to canShare, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryCanShareResp(
  @SerializedName("base_resp") val baseResp: BaseResp<Any>? = null,
  @SerializedName("is_enable") val canShare: Boolean? = null
)
