/*
 * Gson model holding only an optional base_resp object with an untyped payload.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryDeleteResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null
)
