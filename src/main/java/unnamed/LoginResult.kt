/*
 * Every field has a default, so a result can be built with no arguments.
 */
package unnamed

/**
 * Reply of POST /v1/api/user/login/phone. status 1 = logged in.
 */
data class LoginResult(
    val status: Int = 0,
    val isNewUser: Boolean = false,
    val token: String? = null,
    val refreshToken: String? = null,
    val expireTime: Long = 0L,
    val accountInfo: UserInfo? = null,
) {
    /**
     * Never returns null: with no accountInfo it gives a fresh default UserInfo.
     */
    fun toUserInfo(): UserInfo = accountInfo ?: UserInfo()
}
