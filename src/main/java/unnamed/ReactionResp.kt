/*
 * Gson-mapped response pairing a base response with a nullable list of nullable reactions.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReactionResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),
    @SerializedName("reactions")
    val reactions: List<ReactionInfo?>? = null,
)
