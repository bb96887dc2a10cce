/*
 * Gson-deserialized result of an avatar upload holding its stored path.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AvatarUploadResult(
    @SerializedName("ossPath")
    val ossPath: String = ""
) {

    /**
     * Reports the name AvatarUploadResultBean.
     */
    override fun toString(): String =
        "AvatarUploadResultBean(ossPath=$ossPath)"
}
