package unnamed

import com.google.gson.annotations.SerializedName
import com.valletia.ai.common.util.showAppStringToast

/**
 * The server's reply envelope: {"statusInfo":{"code":0,"message":""},"data":...}. The older beans
 * carry it as "base_resp" with status_code/status_msg. BaseResp2, ApiResponse and ApiResult are its
 * other names in the code.
 */
data class BaseResp<T>(
    @SerializedName("statusInfo")
    val statusInfo: StatusInfo? = null,

    @SerializedName("data")
    val data: T? = null,
    @SerializedName("status_code")
    val statusCode: Int = 0,
    @SerializedName("status_msg") val statusMsg: String = ""
) {
    val status: StatusInfo? get() = statusInfo

    val dataValue: T? get() = data

    val isSuccess: Boolean @JvmName("isSuccessful") get() = isSuccess()

    /** The status of a failed reply, null on success. */
    val error: StatusInfo? get() = statusInfo.takeIf { !isSuccess() }

    /**
     * An empty message is reported as null, the same as a missing one.
     */
    fun getStatusMessage(): String? = statusInfo?.message?.takeIf { it.isNotEmpty() }

    /**
     * A missing statusInfo or code counts as failure; only code 0 is success.
     */
    fun isSuccess(): Boolean = statusInfo?.code == 0

    /** Shows the server's message of a failed reply as a toast. */
    fun handleRequestError() {
        getStatusMessage()?.let { showAppStringToast(it) }
    }

    override fun toString(): String {
        return "BaseResp(statusInfo=$statusInfo, data=$data)"
    }
}

typealias BaseResp2<T> = BaseResp<T>
typealias ApiResponse<T> = BaseResp<T>
typealias ApiResult<T> = BaseResp<T>
typealias ApiListResponse<T> = BaseResp<List<T>>
