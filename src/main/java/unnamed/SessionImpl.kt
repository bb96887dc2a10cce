/*
 * Keeps the token, refresh token and expiry in the given MMKV store through delegated properties.
 * Login, logout and renewal all go through save, which writes the three values together.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The session tokens, kept in the account store so a restart stays logged in.
 */
class SessionImpl(repo: MMKV) : Session {

    private var storedToken: String? by MmkvValue(String::class, repo, "token", null)
    private var storedRefreshToken: String? by MmkvValue(String::class, repo, "refresh_token", null)
    private var expireTime: Long by MmkvProperty(Long::class, repo, "expire_time", 0L)

    override val token: String?
        get() = storedToken

    /**
     * One renewal at a time: a caller whose token was already replaced by another renewal gets the
     * new token without asking again.
     */
    @Synchronized
    override fun refreshToken(oldToken: String): RenewalResult? {
        val current = storedToken ?: return null
        // Example: two requests fail with token A. The first renews it to B, and the second then
        // finds B stored and gets it back without a second renewal.
        if (current != oldToken) return RenewalResult(current, storedRefreshToken, expireTime)
        val refresh = storedRefreshToken ?: return null
        val result = AccountApi.renewToken(oldToken, refresh) ?: return null
        if (result.token.isNullOrEmpty()) return null
        // A reply without a refresh token keeps the old one.
        save(result.token, result.refreshToken ?: refresh, result.expireTime)
        return result
    }

    override fun onLogin(bean: LoginResult) {
        save(bean.token, bean.refreshToken, bean.expireTime)
    }

    override fun onLogout() {
        save(null, null, 0L)
    }

    override fun refresh() {
        val current = storedToken ?: return
        // expireTime is compared with epoch milliseconds; a value of 0, as after logout or before
        // any login, never triggers a renewal.
        if (expireTime in 1..System.currentTimeMillis()) refreshToken(current)
    }

    @Synchronized
    private fun save(token: String?, refreshToken: String?, expireTime: Long) {
        storedToken = token
        storedRefreshToken = refreshToken
        this.expireTime = expireTime
    }
}
