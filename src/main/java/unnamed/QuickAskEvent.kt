package unnamed

/**
 * Carries the question text to send.
 */
data class QuickAskEvent(val question: String)
