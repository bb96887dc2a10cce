package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 开场白预览响应
 */
data class ProloguePreviewResp(
    @SerializedName("demo")
    val demo: String?,

    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>?
)
