/*
 * Each helper decorates an AnalyticsEvent and returns that same event, so calls can be chained.
 * track and report only add the bot fields; they send nothing themselves.
 */
package unnamed

import android.net.Uri

/** Adds the common parameters of the chat's events. */
object AnalyticsHelper {
    /** The bot the event is about, when there is one. */
    fun withRobotInfo(event: AnalyticsEvent, bot: Bot?): AnalyticsEvent {
        if (bot != null) {
            // The id is stored as text, so id 42 becomes "42". Without a bot, the event comes back
            // unchanged.
            event.putString("robot_id", bot.id.toString()).putString("robot_name", bot.name)
        }
        return event
    }

    fun track(event: AnalyticsEvent, bot: Bot?): AnalyticsEvent = withRobotInfo(event, bot)

    fun report(event: AnalyticsEvent, bot: Bot?): AnalyticsEvent = withRobotInfo(event, bot)

    /** A link as reported: scheme, host and path, without its query. */
    fun formatUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        // The fragment is dropped as well. A missing path adds nothing, while a missing scheme or
        // host is printed as the text null.
        return "${uri.scheme}://${uri.host}${uri.path.orEmpty()}"
    }

    fun normalizeUrl(url: String?): String = formatUrl(url)
}
