/*
 * Wraps the backend's account endpoints (user check, SMS login, SMS code sending, logout, account
 * deletion and token renewal) around the HTTP client and Gson of the AccountNetDepend passed to
 * init. Most calls first check connectivity, showing a retry toast and returning null or false
 * when offline. Each then sends its request, parses the JSON into a BaseResp2 through a TypeToken,
 * and treats any exception as a failed result. checkUser and renewToken block the caller's thread
 * and return data directly, while the others switch to the worker dispatcher and deliver their
 * result through a callback on the main thread. init must come before any call, or every request
 * is skipped.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valletia.ai.common.util.isNetworkConnected
import com.valletia.ai.common.util.showAppResToast
import com.valletia.android.account.valletia.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountApi {
    /**
     * Stays null until init runs, and while it is null every request block is skipped, so methods
     * report null or false.
     */
    private var depend: AccountNetDepend? = null

    // Falls back to the IO dispatcher when no dependency supplies one
    private val dispatcher: CoroutineDispatcher by lazy {
        depend?.dispatcher() ?: Dispatchers.IO
    }

    fun init(depend: AccountNetDepend) {
        this.depend = depend
    }

    /**
     * The request runs on the caller's thread with no dispatcher switch, and the result is null
     * when offline, uninitialised, on any exception, or when dataValue itself is null.
     */
    fun checkUser(): UserInfo? {
        // 展示网络无链接toast
        if (!isNetworkConnected(AppHolder.instance.application)) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        var resp: BaseResp2<UserInfo>? = null
        try {
            depend?.httpClient()?.apply {
                val response = get(
                    "/v1/api/user/check",
                    emptyMap(),
                    emptyMap(),

                )
                // Gson needs the TypeToken subclass to keep the generic BaseResp2<UserInfo> type,
                // which erasure would otherwise drop.
                resp = gson().fromJson(response, UserCheckResultType().type)
            }
        }catch (_:Exception){}
        return  resp?.dataValue
    }

    private class UserCheckResultType : TypeToken<BaseResp2<UserInfo>>()

    fun loginBySmsCode(phone:String? = null, inviteCode:String? = null,code:String,
                       callback: (BaseResp2<LoginResult>?) -> Unit) {
        // 展示网络无链接toast
        if (!isNetworkConnected(AppHolder.instance.application)) {
            showAppResToast(R.string.network_error_retry)
            callback(null)
            return
        }
        /**
         * Main.immediate starts the block at once when already on the main thread, so the callback
         * always runs on the main thread; the scope is not bound to any lifecycle, so the callback
         * fires even if the caller has gone away.
         */
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val resp = withContext(dispatcher) {
                var resp: BaseResp2<LoginResult>? = null
                try {
                    depend?.httpClient()?.apply {
                        val requestBody: JsonObject = jsonObjectOf("code" to code)
                        // Phone and invite code are added only when non-empty, so a phone of ""
                        // leaves a body that holds just the code.
                        phone?.takeIf { it.isNotEmpty() }?.let { requestBody.addProperty("phone", phone) }
                        inviteCode?.takeIf { it.isNotEmpty() }?.let { requestBody.addProperty("inviteCode", inviteCode) }
                        val response = post(
                            "/v1/api/user/login/phone",
                            emptyMap(),
                            requestBody,
                            emptyMap(),
                        )
                        // The whole parsed response goes to the callback, so the caller checks its
                        // status; null means offline, no dependency, or an exception.
                        resp = gson().fromJson(response, LoginResultType().type)
                    }
                } catch (_:Exception) {

                }
                return@withContext resp
            }
            callback(resp)
        }
    }

    private class LoginResultType: TypeToken<BaseResp2<LoginResult>>()

    fun logoff(callback: (Boolean) -> Unit) {
        // 展示网络无链接toast
        if (!isNetworkConnected(AppHolder.instance.application)) {
            showAppResToast(R.string.network_error_retry)
            callback(false)
            return
        }
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val success = withContext(dispatcher) {
                var suc = false
                try {
                    depend?.httpClient()?.apply {
                        val response = delete(
                            "v1/api/user/account",
                            emptyMap(),

                        )
                        val resp = gson().fromJson<BaseResp2<String?>?>(response, AccountStatusType().type)
                        // Only status code 0 counts as success, and a missing body or status
                        // yields false.
                        if (resp?.status?.code == 0) {
                            suc = true
                        }
                    }
                }catch (_: Exception){}
                return@withContext suc
            }
            callback(success)
        }
    }

    private class AccountStatusType: TypeToken<BaseResp2<String?>>()

    fun logout(callback: (Boolean) -> Unit) {
        // 展示网络无链接toast
        if (!isNetworkConnected(AppHolder.instance.application)) {
            showAppResToast(R.string.network_error_retry)
            callback(false)
            return
        }
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val success = withContext(dispatcher) {
                var suc = false
                try{
                    depend?.httpClient()?.apply {
                        val response = post(
                            "/v1/api/user/logout",
                            emptyMap(),
                            JsonObject(),
                            emptyMap()
                        )
                        val resp = gson().fromJson<BaseResp2<String?>?>(response, LogoutResultType().type)
                        if (resp?.status?.code == 0) {
                            suc = true
                        }
                    }
                }catch (e:java.lang.Exception){}
                return@withContext suc
            }
            callback(success)
        }
    }

    private class LogoutResultType : TypeToken<BaseResp2<String?>>()

    /**
     * This method has no connectivity check or toast, so a failed request reaches the callback as
     * false with a null message.
     */
    fun smsSend(phone:String? = null, inviteCode:String? = null, callback: (Boolean, String?) -> Unit) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val resp = withContext(dispatcher) {
                var resp: BaseResp2<String?>? = null
                try {
                    depend?.httpClient()?.apply {
                        val requestBody: JsonObject = JsonObject()
                        phone?.takeIf { it.isNotEmpty() }?.let { requestBody.addProperty("phone", phone) }
                        inviteCode?.takeIf { it.isNotEmpty() }?.let { requestBody.addProperty("inviteCode", inviteCode) }

                        val response = post(
                            "/v1/api/user/login/sms/send",
                            emptyMap(),
                            requestBody,
                            emptyMap(),

                            )
                        resp = gson().fromJson<BaseResp2<String?>?>(response, SmsSendResultType().type)
                    }
                }catch (_:Exception){}
                return@withContext resp
            }
            if (resp?.status?.code == 0) {
                callback(true,  null)
            }else {
                // On failure the callback gets the server's status message, or null when no
                // response was parsed.
                callback(false, resp?.status?.message)
            }
        }
    }

    private class SmsSendResultType : TypeToken<BaseResp2<String?>>()

    /**
     * It is synchronous like checkUser and returns only dataValue, so a response with an error
     * status comes back as null.
     */
    fun renewToken(token: String, refreshToken: String): RenewalResult? {
        // 展示网络无链接toast
        if (!isNetworkConnected(AppHolder.instance.application)) {
            showAppResToast(R.string.network_error_retry)
            return null
        }
        var resp: BaseResp2<RenewalResult>? = null
        try{
            depend?.httpClient()?.apply {
                val requestBody: JsonObject = JsonObject()
                // The token pair goes in the fourth argument, and the JSON body stays empty.
                val response = post(
                    "/v1/api/user/renewal",
                    emptyMap(),
                    requestBody,
                    mapOf(
                        "token" to token,
                        "refreshToken" to refreshToken,
                    )
                )
                resp = gson().fromJson<BaseResp2<RenewalResult>?>(response, RenewalResultType().type)
            }
        }catch (_: Exception){}
        return resp?.dataValue
    }

    private class RenewalResultType: TypeToken<BaseResp2<RenewalResult>>()
}
