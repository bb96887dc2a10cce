/*
 * Carries a quick-ask question, and content returns that same question.
 */
package unnamed

data class QuickAskEvent(val question: String) {
    val content: String get() = question
}
