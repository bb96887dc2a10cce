/*
 * Holds a Gson-mapped permission response whose numeric status decides whether access is granted.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcPermissionResp(

    @SerializedName("base_resp")
    val baseResp: BaseResp<Any> = BaseResp(),

        @SerializedName("permission_status")
    val permissionStatus: Int? = null
) {

    companion object {
        const val STATUS_ALLOWED = 1
        const val STATUS_DENIED = 2
    }

    /**
     * Null, 2 or any other value besides 1 yields false.
     */
    fun isGranted(): Boolean = permissionStatus == STATUS_ALLOWED
}
