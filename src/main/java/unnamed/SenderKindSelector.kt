package unnamed

/**
 * The bot's sender kind; a null bot counts as Normal.
 */
internal object SenderKindSelector : Function1<Bot?, SenderKind> {
    override fun invoke(p1: Bot?): SenderKind = p1?.senderKind ?: SenderKind.Normal
}
