package unnamed

import kotlin.text.MatchGroup as ItemElement

interface ItemList : Collection<ItemElement> {
    /**
     * Returns a nullable element; what an out-of-range index does is left to implementations.
     */
    fun get(index: Int): ItemElement?
}
