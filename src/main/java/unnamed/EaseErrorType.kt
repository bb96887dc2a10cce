/*
 * Lists the four failure states the chat connection can be reported in.
 */
package unnamed

/** Why the chat SDK's connection failed (EaseErrorState). */
enum class EaseErrorType {
    NOT_LOGIN_YET,
    LOGIN_FAILED_BUT_RETRYING,
    LOGIN_FAILED,
    LOGOUT_BY_BANNED,
}
