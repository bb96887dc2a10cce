package unnamed

import kotlin.reflect.KClass

import kotlin.reflect.jvm.internal.impl.util.TypeRegistry

import kotlin.reflect.jvm.internal.impl.util.ArrayMap

/**
 * Iterable owner of values kept in [entries]; values are added through [put].
 */
internal abstract class MapDelegate<K : Any, V : Any> : Iterable<V> {

    /**
     * Map backing this owner.
     */
    abstract val backingMap: TypeRegistry<K, V>

    /**
     * Values held by this owner.
     */
    abstract val entries: ArrayMap<V>

    /**
     * Stores [value] under [key].
     */
    abstract fun put(key: KClass<out K>, value: V)

    /**
     * Checks if there are no entries.
     */
    val isEmpty: Boolean get() = entries.size == 0

    /**
     * Iterates over the entries.
     */
    final override fun iterator(): Iterator<V> = entries.iterator()

    /**
     * Reads the entry stored at [index] of an owner.
     */
    abstract class EntryAccessor<K : Any, V : Any, T : V>(
        val key: KClass<out K>,
        val index: Int,
    ) {
        // T is erased, so this cast checks nothing at runtime. A value of another V subtype fails
        // with ClassCastException only where the caller uses it. A null entry yields null.
        @Suppress("UNCHECKED_CAST")
        fun extract(thisRef: MapDelegate<K, V>): T? = thisRef.entries.get(index) as T?
    }
}
