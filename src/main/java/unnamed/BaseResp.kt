package unnamed

import com.google.gson.annotations.SerializedName

internal data class BaseResp(
    @SerializedName("status_code")
    val statusCode: Int = 0,
    @SerializedName("status_msg") val statusMsg: String = ""
)
