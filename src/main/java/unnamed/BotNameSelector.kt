/*
 * Maps a bot to its name, giving null when the bot is null.
 */
package unnamed

internal object BotNameSelector : Function1<Bot?, String?> {
    override fun invoke(bot: Bot?): String? = bot?.name
}
