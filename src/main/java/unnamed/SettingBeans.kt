/*
 * Data classes for settings replies parsed with Gson, plus the download task snapshot and a
 * LiveData observer adapter for APK downloads. Every reply class gives all its fields defaults, so
 * Kotlin generates a no-argument constructor and Gson keeps those defaults for fields missing from
 * the JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import okhttp3.Call
import java.io.File

/** The reply of /v1/api/user/info. */
data class UserInfoResponse(@SerializedName("user") val user: UserInfoBean? = null)

/** The reply of /public/app/update_info. */
data class VersionInfo(
    @SerializedName("versionName") val versionName: String = "",
    @SerializedName("versionCode") val versionCode: Int = 0,
    @SerializedName("isForceUpdate") val isForceUpdate: Boolean = false,
    @SerializedName("downloadUrl") val downloadUrl: String? = null,
    @SerializedName("description") val description: String? = null,
    /** How long, in ms, after the last reminder the next one may show. */
    @SerializedName("remindInterval") val remindInterval: Long = 0,
    @SerializedName("isRemindEnabled") val isRemindEnabled: Boolean = false,
)

/** The APK download SettingRepository.downloadApk runs: [progress] in percent, [file] once finished. */
data class UpdateTask(
    val url: String,
    val isFinished: Boolean,
    val isError: Boolean,
    val isCanceled: Boolean,
    val progress: Int,
    val call: Call?,
    val file: File? = null,
) {
    /**
     * isComplete and isFailed are other names for isFinished and isError, and nothing else feeds
     * them.
     */
    val isComplete: Boolean get() = isFinished
    val isFailed: Boolean get() = isError
}

/** Told of each change of a task it watches (an observer of SettingRepository.downloadState). */
interface TaskListener<T> : androidx.lifecycle.Observer<T> {
    fun onTaskChanged(task: T)

    /**
     * Lets the interface be passed straight to LiveData.observe, with each LiveData delivery
     * becoming one onTaskChanged call.
     */
    override fun onChanged(value: T) = onTaskChanged(value)
}

/** The reply of /v1/api/user/avatar: the avatar pictures, the icons and background colours to compose one. */
data class UserAvatarInfo(
    @SerializedName("urls") val urls: List<String>? = null,
    @SerializedName("icons") val icons: List<AvatarBean> = emptyList(),
    @SerializedName("backgrounds") val backgrounds: List<AvatarBackground> = emptyList(),
)

/**
 * The same class as UserAvatarInfo under another name.
 */
typealias AvatarConfig = UserAvatarInfo

/** A background colour for a composed avatar; [color] is hex without '#'. */
data class AvatarBackground(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("color") val color: String = "FFFFFF",
)

/** The reply of /v1/api/user/device/register. */
data class DeviceRegisterResult(@SerializedName("deviceID") val deviceID: String = "")
