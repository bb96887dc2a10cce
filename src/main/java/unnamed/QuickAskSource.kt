/*
 * Exposes a single question string through getQuestion.
 */
package unnamed

interface QuickAskSource {
    fun getQuestion(): String
}
