/*
 * Every callback has an empty default, so a listener overrides only the events it needs.
 */
package unnamed

/**
 * Told of account changes, on the main thread.
 */
interface AccountListener {
    fun onLogin(user: UserInfo) {}

    /** [user] is the user who left (an empty one when none was stored). */
    fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {}

    fun onUserUpdate(user: UserInfo) {}
}
