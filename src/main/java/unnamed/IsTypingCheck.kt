/*
 * True only in TYPING; feeds showExtendLive.
 */
package unnamed

object IsTypingCheck : (TypingState) -> Boolean {
    override fun invoke(state: TypingState): Boolean = state == TypingState.TYPING
}
