/*
 * Gson response body with a base response and image URL list, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PreviewPortraitRespV2(

    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,

    @SerializedName("image_url_list")
    val imageUrlList: List<String>? = null,

    )
