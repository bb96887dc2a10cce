/*
 * The login state changes through login, logout and the two server-backed calls, and these also
 * notify the listeners added here. initAccount hands in the AccountNetDepend that gives the module
 * its network access.
 */
package unnamed

import kotlin.reflect.KClass

/**
 * The account state the whole app reads: the login flag, the stored user, the session tokens, and
 * the listeners told of login and logout. Implemented by [AccountManager].
 */
interface AccountService {
    fun isLoggedIn(): Boolean

    fun getUserInfo(): UserInfo?

    fun setUserInfo(userBean: UserInfo)

    fun addListener(listener: AccountListener)

    fun removeListener(listener: AccountListener)

    fun getSession(): Session

    /** Saves the login result (flag, session, user) and tells the listeners. */
    fun login(bean: LoginResult, callback: () -> Unit)

    /** Clears the local login state at once and tells the listeners. */
    fun logout(logoutFrom: LogoutReason)

    /** Logs out on the server first; the local state goes only when it succeeds. */
    fun logoutAndCallback(from: LogoutReason, callback: (Boolean) -> Unit)

    /** Deletes the account on the server, then logs out with [LogoutReason.LogOff]. */
    fun logoffWithCallback(callback: (Boolean) -> Unit)

    /** Gives the module its network access and checks a stored session with the server. */
    fun initAccount(depend: AccountNetDepend)

    /**
     * Registered services are keyed by their KClass. getService takes the same KClass and returns
     * a nullable result.
     */
    fun registerService(service: KClass<out Service>, implementation: Service)

    fun <T : Service> getService(s: KClass<T>): T?
}
