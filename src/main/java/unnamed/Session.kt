/*
 * Contract for the login token: holding it, setting it from a login result and renewing it through
 * the refresh token.
 */
package unnamed

/**
 * The login session: the token sent on every request and its renewal.
 */
interface Session {
    val token: String?

    /** Renews [oldToken] with the refresh token; null when it can't. */
    fun refreshToken(oldToken: String): RenewalResult?

    fun onLogin(bean: LoginResult)

    fun onLogout()

    /** Called at start when logged in: renews the token if it has expired. */
    fun refresh()
}
