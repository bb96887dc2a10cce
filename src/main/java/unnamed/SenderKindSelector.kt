/*
 * Maps a bot to its sender kind, falling back to Normal whenever the lookup yields null.
 */
package unnamed

/**
 * The bot's sender kind; a null bot counts as Normal.
 */
internal object SenderKindSelector : Function1<Bot?, SenderKind> {
    override fun invoke(bot: Bot?): SenderKind = bot?.senderKind ?: SenderKind.Normal
}
