/*
 * Serves account-related settings data. It fetches and caches user info, push switch state and
 * avatar lists from the server, sends profile and switch updates, registers the device and
 * downloads update APKs. Each request follows one pattern: a synchronous call with empty queries
 * and headers, the body or error body parsed by Gson into BaseResp, and null on any exception. The
 * cached fields are shared in-memory state. A login runs loadData to refill them, a logout clears
 * user info and push switch, and a successful switch update patches the cached switch. APK
 * downloads report progress through downloadState and start the install themselves when nothing
 * observes it.
 */
package unnamed

import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.valletia.ai.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest

object SettingRepository {

    const val TAG = "SettingRepository"

    /**
     * Last push switch state from the server. Null means not fetched yet, cleared on logout, or
     * the last request failed, and each of these sends fetchPushSwitch to the network.
     */
    private var cachedPushSwitch: PushStatusBean? = null

    /**
     * Last user info from the server. It is reused only while its VIP info is present and not
     * expired, as checked in fetchUserInfo.
     */
    private var cachedUserInfo: UserInfoBean? = null

    /**
     * Runs once, on first access to this object, so only logins after that point trigger loadData.
     */
    init {
        ServiceLocator.get(AccountService::class.java).addListener(object : AccountListener {
            override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
                cachedUserInfo = null
                cachedPushSwitch = null
            }

            override fun onLogin(user: UserInfo) {
                loadData()
            }

        })
    }

    /**
     * Current download task. It is set on the main thread when a download starts and posted from
     * the OkHttp callback thread afterwards. Each post is a copy of that same task with new
     * progress or flags.
     */
    val downloadState = ObservableValue<UpdateTask>()

    @MainThread
    fun downloadApk(url: String) {
        // A repeat request for the same url is ignored only while that task is still running. A
        // finished or failed task, or a different url, starts a new download.
        if (downloadState.value?.url == url && downloadState.value?.isFinished == false && downloadState.value?.isError == false) {
            Logger.e(TAG) { "apk is downloading" }
            return
        }
        Logger.e(TAG) { "start download $url" }
        // Cancels the previous call before the task is replaced, so an older download stops
        // writing.
        downloadState.value?.call?.cancel()

        val request = Request.Builder()
            .url(url)
            .build()
        val call = OkHttpClient().newCall(request)
        val task = UpdateTask(url, false, false, false, 0, call)
        downloadState.value = task
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloadState.postValue(task.copy(isError = true))
            }

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    inputStream = response.body!!.byteStream()
                    val contentLength = response.body!!.contentLength()
                    // The file name is the MD5 of the url, so each url maps to one fixed path
                    // inside the apk folder.
                    val destinationFile = File(buildApkPath(url))
                    val parent = destinationFile.parentFile
                    if (parent?.exists() != true) {
                        parent?.mkdirs()
                    }
                    // Every file already in the apk folder is deleted, so the folder keeps only
                    // the download in progress.
                    parent?.listFiles()?.forEach { it.delete() }
                    if (destinationFile.exists()) {
                        destinationFile.delete()
                    }
                    fos = FileOutputStream(destinationFile)
                    val buffer = ByteArray(1024 * 4)
                    var totalBytesRead: Long = 0
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        fos.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        // Example: a contentLength of 8000 with 4096 bytes read gives
                        // 4096/8000*100 = 51.2, truncated to 51. An unknown length of -1 keeps
                        // progress at 0 until the finish post sets 100.
                        val currentProgress = if (contentLength > 0) (totalBytesRead * 1.0F / contentLength * 100f).toInt() else 0
                        // Posts once for every buffer read, which is at most 4 KB.
                        downloadState.postValue(
                            task.copy(
                                progress = currentProgress
                            )
                        )
                    }
                    fos.flush()

                    Logger.e(TAG) { "finish download $url" }
                    downloadState.postValue(
                        task.copy(
                            isFinished = true,
                            progress = 100,
                            file = destinationFile,
                        )
                    )
                    // Nobody is watching the download, so start the install directly
                    if (!downloadState.hasObservers()) {
                        // If the installer's callback passes false, control falls back to
                        // ApkInstaller.install with the resumed activity and the task url. If
                        // there is no resumed activity or task, nothing more happens.
                        ApkInstaller.installApk(destinationFile) {
                            if (it) {
                                return@installApk
                            }
                            val activity = AppFrontBackHelper.getResumedActivity() ?: return@installApk
                            val apkUrl = downloadState.value?.url ?: return@installApk
                            ApkInstaller.install(activity, apkUrl)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including a non-successful HTTP status thrown above, marks the
                    // task as errored. That lets a later downloadApk call for the same url start
                    // over.
                    Logger.e(TAG) { "download err $e" }
                    downloadState.postValue(
                        task.copy(
                            isError = true,
                        )
                    )
                    e.printStackTrace()
                } finally {
                    // Each close has its own try, so a failure closing the input stream still lets
                    // the file stream close.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }

    @WorkerThread
    fun fetchAppUpdateInfo(): VersionInfo? {
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        // Null on any exception. The caller also gets null when the parsed response carries no
        // data.
        val resp: BaseResp<VersionInfo>? = try {
            val response = NetworkManager.service.get(
                "/public/app/update_info",
                queries?.mapValues { it.value.toString() },
                headers,
            ).execute()
            // Fall back to the error body when the call returned none
            val json = response.body() ?: response.errorBody()?.string()
            // The TypeToken keeps the generic VersionInfo argument that erasure would otherwise
            // drop, so Gson builds the nested data object.
            NetworkManager.gson.fromJson<BaseResp<VersionInfo>>(json, object : TypeToken<BaseResp<VersionInfo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return resp?.data
    }

    private var cachedAvatar: UserAvatarInfo? = null

    @WorkerThread
    fun fetchUserAvatar(): UserAvatarInfo? {
        // The cached avatar is reused only when its urls list is non-empty. Otherwise the server
        // is asked again, and the result, even null, replaces the cache.
        if (cachedAvatar?.urls?.isNotEmpty() == true) {
            return cachedAvatar
        }
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val resp: BaseResp<UserAvatarInfo>? = try {
            val response = NetworkManager.service.get(
                "/v1/api/user/avatar",
                queries?.mapValues { it.value.toString() },
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            NetworkManager.gson.fromJson<BaseResp<UserAvatarInfo>>(json, object : TypeToken<BaseResp<UserAvatarInfo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        cachedAvatar = resp?.data
        return cachedAvatar
    }

    private fun buildApkPath(url: String): String {
        // The external cache directory is preferred, with the internal cacheDir used when the
        // external one is unavailable.
        val apkDir = (AppHolder.instance.context.externalCacheDir?.absolutePath ?: AppHolder.instance.context.cacheDir.absolutePath) + "/apk/"
        val apkFileName = apkDir + md5(url)
        return "$apkFileName.apk"
    }

    @WorkerThread
    fun fetchPushSwitch(forceRequest: Boolean = false): PushStatusBean? {
        // forceRequest bypasses the cache. A failed request stores null, so the next call tries
        // again.
        if (cachedPushSwitch != null && !forceRequest) {
            return cachedPushSwitch
        }
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val resp: BaseResp<PushStatusBean>? = try {
            val response = NetworkManager.service.get(
                "/v1/api/push/switch_status",
                queries?.mapValues { it.value.toString() },
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            NetworkManager.gson.fromJson<BaseResp<PushStatusBean>>(json, object : TypeToken<BaseResp<PushStatusBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        cachedPushSwitch = resp?.data
        return cachedPushSwitch
    }

    @WorkerThread
    fun fetchUserInfo(forceRequest: Boolean = false): UserInfoBean? {
        // Cached user info is returned only when its VIP info exists and is not expired. Without
        // VIP info, or once it expires, every call goes to the server.
        if (cachedUserInfo != null && (cachedUserInfo?.rawVipInfo != null && cachedUserInfo?.rawVipInfo?.isExpired() == false) && !forceRequest) {
            return cachedUserInfo
        }
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val resp: BaseResp<UserInfoResponse>? = try {
            val response = NetworkManager.service.get(
                "/v1/api/user/info",
                queries?.mapValues { it.value.toString() },
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            NetworkManager.gson.fromJson<BaseResp<UserInfoResponse>>(json, object : TypeToken<BaseResp<UserInfoResponse>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Only the nested user object is kept from the response, and a failed request clears the
        // cache to null.
        cachedUserInfo = resp?.data?.user
        return cachedUserInfo
    }

    fun loadData() {
        // Runs in a new IO scope that is not tied to any lifecycle. User info is fetched before
        // the push switch, and each uses its cache if it is already filled.
        CoroutineScope(Dispatchers.IO).launch {
            if (ServiceLocator.get(AccountService::class.java).isLoggedIn()) {
                fetchUserInfo()
                fetchPushSwitch()
            }
        }
    }

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 keeps the digest positive. BigInteger drops leading zero digits, so padStart
        // restores the fixed 32-character width. For example, a digest starting with byte 0x0a
        // gives 31 hex digits and gets one '0' prepended.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16)
            .padStart(32, '0')
    }

    /**
     * Sends both ids as form fields. It returns the parsed data, or null on an exception or when
     * the response has no data.
     */
    fun registerDevice(androidID: String, uuid: String): DeviceRegisterResult? {
        val body = mapOf(
            "androidID" to androidID,
            "uuid" to uuid
        )
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        val resp: BaseResp<DeviceRegisterResult>? = try {
            val response = NetworkManager.service.postForm(
                "/v1/api/user/device/register",
                queries?.mapValues { it.value.toString() },
                body,
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            NetworkManager.gson.fromJson<BaseResp<DeviceRegisterResult>>(json, object : TypeToken<BaseResp<DeviceRegisterResult>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return resp?.data
    }

    fun updatePushSwitch(type: PushType, status: PushStatus): BaseResp<Any>? {
        val body = mapOf(
            "type" to type.code,
            "status" to status.code
        )
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        // Stays null when the call or the parsing throws, and null is what the caller then
        // receives.
        var resp: BaseResp<Any>? = null
        try {
            val response = NetworkManager.service.putJson(
                "/v1/api/push/switch_status",
                queries?.mapValues { it.value.toString() },
                body,
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            resp = NetworkManager.gson.fromJson<BaseResp<Any>>(json, object : TypeToken<BaseResp<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cache holds what the server now holds.
        if (resp?.isSuccess() == true) {
            // If nothing was cached yet, the cache stays null. Only the field for the given type
            // changes: BotPush updates botSwitchStatus and any other type updates
            // versionSwitchStatus.
            cachedPushSwitch = cachedPushSwitch?.let {
                if (type == PushType.BotPush) it.copy(botSwitchStatus = status.code) else it.copy(versionSwitchStatus = status.code)
            }
        }
        return resp
    }

    @WorkerThread
    fun updateUser(name: String = "", avatar: String = ""): BaseResp<Any>? {
        // Only non-empty arguments are sent, so calling with both defaults sends an empty JSON
        // object.
        val body = mutableMapOf<String, Any>()
        if (name.isNotEmpty()) {
            body["name"] = name
        }
        if (avatar.isNotEmpty()) {
            body["avatar"] = avatar
        }
        val queries: Map<String, Any>? = emptyMap()
        val headers: Map<String, String> = emptyMap()
        var resp: BaseResp<Any>? = null
        try {
            val response = NetworkManager.service.putJson(
                "/v1/api/user/update",
                queries?.mapValues { it.value.toString() },
                body,
                headers,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            resp = NetworkManager.gson.fromJson<BaseResp<Any>>(json, object : TypeToken<BaseResp<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resp
    }

    @WorkerThread
    fun uploadAvatar(bmp: Bitmap): BaseResp<AvatarUploadResult>? {
        val queries: Map<String, Any>? = emptyMap()
        var resp: BaseResp<AvatarUploadResult>? = null
        val body = mapOf(
            "filePrefix" to "user_avatar".toRequestBody()
        )
        val parts = arrayOf(
            MultipartBody.Part.createFormData(
                "file",
                "file.png",
                object : RequestBody() {
                    // A length of -1 marks the size as unknown, because the PNG bytes are produced
                    // only while the body is written.
                    override fun contentLength(): Long = -1L

                    override fun contentType(): MediaType = "image/png".toMediaType()

                    override fun writeTo(sink: BufferedSink) {
                        // The bitmap is encoded straight into the request sink each time the body
                        // is written, so no encoded copy is held in memory. The quality value has
                        // no effect on lossless PNG.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, sink.outputStream())
                    }
                }
            ),
        )
        try {
            val response = NetworkManager.service.postMultipart(
                "/v1/api/files/upload",
                queries?.mapValues { it.value.toString() },
                body,
                *parts,
            ).execute()
            val json = response.body() ?: response.errorBody()?.string()
            resp = NetworkManager.gson.fromJson<BaseResp<AvatarUploadResult>>(json, object : TypeToken<BaseResp<AvatarUploadResult>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result is null when the upload or the parsing threw.
        return resp
    }
}
