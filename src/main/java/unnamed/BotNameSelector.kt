package unnamed

/**
 * Maps a bot to its name; a null bot gives a null name.
 */
internal object BotNameSelector : Function1<Bot?, String?> {
    override fun invoke(p1: Bot?): String? = p1?.name
}
