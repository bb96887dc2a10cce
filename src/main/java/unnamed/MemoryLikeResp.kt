/*
 * A Gson response model whose only field is the optional base_resp.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryLikeResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
)
