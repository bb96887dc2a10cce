/*
 * Gson response pairing a base response with a nullable count; both fields take defaults when
 * missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcCountCreatedByMeResp(
    @SerializedName("base_resp") val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("count") val count: Int? = null,
)
