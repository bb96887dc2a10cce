/*
 * Keeps the user's info in MMKV and the login flag in memory only, so the flag starts false on
 * each new instance. saveLoginResult stores both. restoreUserInfo, under the instance lock, asks
 * AccountApi for the user and stores any non-null result.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * 用户信息
 */
class UserProfileHandler(mmkv: MMKV) {
    /**
     * Persisted under the key "user_info" by the delegate, with null as the default.
     */
    var userInfo: UserInfo? by ParcelableMmkvValue(UserInfo::class, mmkv, "user_info", null)

    private var loggedIn: Boolean = false

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    fun saveLoginResult(loginResultBean: LoginResult) {
        userInfo = loginResultBean.accountInfo
        // Only status 1 counts as logged in; any other status clears the flag.
        loggedIn = loginResultBean.status == 1
    }

    /**
     * Clears only the stored info; the login flag keeps its value.
     */
    fun clearUserInfo() {
        userInfo = null
    }

    fun setLoggedIn(flag: Boolean) {
        this.loggedIn = flag
    }

    @Synchronized
    fun restoreUserInfo(): Boolean {
        val result = AccountApi.checkUser()
        if (result != null) {
            userInfo = result
            Logger.e("AccountMgr") { "onUserCheck result:" + result.toString() }
            return true
        }
        return false
    }
}
