package unnamed

/**
 * Codes are not contiguous, so look up by value, never by ordinal.
 */
enum class ExtendStatus(val value: Int) {
    NO_EXTEND(0),
    POLL_FOR_MORE(1),
    HAS_MORE_TO_EXTEND(2),
    FAILED_TO_EXTEND(9527),
    FAILED_TO_EXTEND_WITH_EMPTY_CONTENT(9528);

    val code: Int get() = value
}

/** The view model's name for a reply's end code. */
typealias ErrorCode = ExtendStatus
