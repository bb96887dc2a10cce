/*
 * The three ways a session ends: the user's own action, an expired token, or account log-off.
 */
package unnamed

/** Why the session ended. */
enum class LogoutReason {
    Manual,
    TokenExpired,
    LogOff,
}
