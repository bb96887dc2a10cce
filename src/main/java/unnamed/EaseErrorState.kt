/*
 * Holds an error's type, a feedback flag and an optional code; needsRelogin is true only for the
 * four types listed.
 */
package unnamed

data class EaseErrorState(
    val type: EaseErrorType,
    val canFeedback: Boolean,
    val errorCode: Int?
) {
    fun needsRelogin(): Boolean = when (type) {
        EaseErrorType.NOT_LOGIN_YET,
        EaseErrorType.LOGIN_FAILED_BUT_RETRYING,
        EaseErrorType.LOGIN_FAILED,
        EaseErrorType.LOGOUT_BY_BANNED -> true
        else -> false
    }
}
