/*
 * Looks values up by typed key; the empty variant finds nothing, and elements keeps insertion
 * order.
 */
package unnamed

abstract class KeyedContext {
    interface Key<T>

    abstract fun <T> get(key: Key<T>): T?

    object EmptyKeyedContext : KeyedContext() {
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }

    val elements: MutableMap<Key<*>, Any?> = LinkedHashMap()
}
