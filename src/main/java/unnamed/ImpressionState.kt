/*
 * Tracks exposure for chat list items. ImpressionStateImpl keeps an exposed flag and a visible
 * flag, reports itself disabled while not visible, and gives its event name as the impression key
 * along with a fixed parameter map. ItemPosition records an index and a section, which default to
 * 0 and an empty string.
 */
package unnamed

import com.valletia.ai.common.impr.ImpressionItem

/**
 * A chat list item's impression state; the item delegates it to [ImpressionStateImpl] and
 * overrides what it knows (its message, its position).
 */
interface ImpressionState : ImpressionItem {
    val position: ItemPosition? get() = null

    fun getChatMessage(): ChatMessage3? = null
}

/** Remembers whether the item was seen; reports [eventName] with [params] (none when empty). */
open class ImpressionStateImpl(
    private val eventName: String,
    private val params: Map<String, Any> = emptyMap(),
) : ImpressionState {
    private var exposed = false
    /**
     * Starts true, so a new item counts for impressions until setVisible(false) is called.
     */
    private var visible = true

    override fun isExposed(): Boolean = exposed

    override fun setExposed(exposed: Boolean) {
        this.exposed = exposed
    }

    override fun isDisabled(): Boolean = !visible

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun getImpressionKey(): String = eventName

    override fun getImpressionParams(): Map<String, Any> = params
}

/** The reply item's name for an item reported on first sight. */
typealias Impressionable = ImpressionItem

/** Where an item sits in its list, as reported with its events. */
data class ItemPosition(val index: Int = 0, val section: String = "")
