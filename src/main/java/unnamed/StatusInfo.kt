/*
 * Gson-mapped status block; code has no default, while the four string fields default to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class StatusInfo(

    @SerializedName("code")
    val code: Int?,

    @SerializedName("message")
    val message: String? = "",

    @SerializedName("serviceTime")
    val serviceTime: String? = "",

    @SerializedName("requestID")
    val requestID: String? = "",

    @SerializedName("debugInfo")
    val debugInfo: String? = "",
)
