package unnamed

/**
 * Codes 0 to 4 follow declaration order, but only code is fixed per entry.
 */
enum class SenderKind(val code :Int) {
    UNKNOWN(0), Normal(1), FileHelper(2), Feedback(3), Web(4);
}

/** The chat's name for a bot's kind. */
typealias RobotType = SenderKind
