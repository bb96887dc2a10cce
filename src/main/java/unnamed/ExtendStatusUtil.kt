package unnamed

/** What a reply's end code means for retry and continue. */
object ExtendStatusUtil {
    /**
     * The list's own failure codes (9527, 9528): the reply's poll failed before the server gave a
     * state, so the same reply is asked for again instead of a new one (retry) or the rest
     * (continue).
     */
    fun isDefault(status: ExtendStatus): Boolean =
        status == ExtendStatus.FAILED_TO_EXTEND || status == ExtendStatus.FAILED_TO_EXTEND_WITH_EMPTY_CONTENT
}
