/*
 * Handles a tap on a bot card. startShowChat builds the card's extras from the report parameters
 * and adds the item's event parameters and the optional source. It then sends the click event with
 * parameters built from those extras and launches the bot's chat. BotExtras is an
 * insertion-ordered map, and the caller's page name comes from the activity in front.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.valletia.ai.common.util.AppFrontBackHelper

/**
 * Opens a bot's chat from a tap on its card in a list, and reports the tap ("home_robot_click")
 * with the card's parameters.
 */
object ItemClickUtil {
    fun startShowChat(
        fragment: Fragment,
        viewHolder: HomeCategoryAdapter.RobotViewHolder,
        imFrom: String?,
        reportParams: BpropInfo,
        extrasFactory: (BpropInfo) -> BotExtras,
    ) {
        // Returns without reporting or opening the chat if the holder has no item or the fragment
        // has no context.
        val item = viewHolder.item ?: return
        val context = fragment.context ?: return
        val extras = extrasFactory(reportParams)
        // Item parameters overwrite any factory values with the same key, and the from value is
        // put last, so it wins over both.
        item.getEventParamsMap().forEach { (key, value) -> extras.put(key, value) }
        imFrom?.let { extras.put(KEY_FROM, it) }
        AnalyticsEvent("home_robot_click", reportParams.build(extras)).send()
        val bot = item.robot
        ServiceLocator.get<ChatHistoryHost>().launchChatActivity(context, bot.id.toString(), bot)
    }

    private const val KEY_FROM = "from"
}

/** The values known about a tapped card, read by name. */
class BotExtras {
    private val values = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = values[key] as T?

    fun exportToMap(): Map<String, Any?> = values
}

/** How a tap's reported parameters are made from the card's extras. */
class BpropInfo(private val block: BpropInfo.(MutableMap<String, Any?>, BotExtras) -> Unit) {
    private var params = LinkedHashMap<String, Any?>()

    fun add(key: String, value: Any?) {
        params[key] = value
    }

    fun build(extras: BotExtras): MutableMap<String, Any?> {
        // params is replaced rather than cleared, so a map returned by an earlier build is not
        // changed by the next build's block.
        params = LinkedHashMap()
        block(params, extras)
        return params
    }
}

fun bpropInfo(block: BpropInfo.(MutableMap<String, Any?>, BotExtras) -> Unit) = BpropInfo(block)

/** The extras of a tap made in [caller] (the page it was made on). */
fun createBotExtras(bpropInfo: BpropInfo, caller: String): BotExtras =
    BotExtras().apply { put("caller", caller) }

/** Where the app is: the page in front. */
object AppContextService {
    val serviceAppContext: ServiceAppContext get() = ServiceAppContext()

    class ServiceAppContext {
        // Read when the ServiceAppContext is made, and serviceAppContext makes a new one on every
        // access, so each access reflects the current front activity; it is empty when there is
        // none.
        val caller: String = AppFrontBackHelper.currentActivity?.javaClass?.simpleName ?: ""
    }
}
