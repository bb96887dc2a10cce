/*
 * Gson model with an optional base_resp and a portrait_url that defaults to an empty string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PreviewPortraitResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
    @SerializedName("portrait_url")
    val portraitUrl: String = ""
)
