package unnamed

/** Reply of POST /v1/api/user/renewal: the new token pair. */
data class RenewalResult(
    val token: String? = null,
    val refreshToken: String? = null,
    val expireTime: Long = 0L,
)
