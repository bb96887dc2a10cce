package unnamed

import com.google.gson.annotations.SerializedName

data class BaseResp<T>(
    @SerializedName("statusInfo")
    val statusInfo: StatusInfo?,

    @SerializedName("data")
    val data: T? = null
) {
    /**
     * An empty message is reported as null, the same as a missing one.
     */
    fun getStatusMessage(): String? = statusInfo?.message?.takeIf { it.isNotEmpty() }

    /**
     * A missing statusInfo or code counts as failure; only code 0 is success.
     */
    fun isSuccess(): Boolean = statusInfo?.code == 0

    override fun toString(): String {
        return "BaseResp(statusInfo=$statusInfo, data=$data)"
    }
}
