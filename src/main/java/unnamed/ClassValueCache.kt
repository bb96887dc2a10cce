/*
 * Implements kotlin-reflect's internal CacheByClass with a ConcurrentHashMap, computing each
 * class's value lazily. The suppressions allow access to that internal type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.reflect.jvm.internal.CacheByClass

import java.util.concurrent.ConcurrentHashMap

class ClassValueCache<T : Any>(val compute: (Class<*>) -> T) : CacheByClass<T>() {
    val cache = ConcurrentHashMap<Class<*>, T>()

    override fun clear() = cache.clear()

    /**
     * Two racing misses may both compute, but putIfAbsent keeps the first stored value and returns
     * it to both callers.
     */
    override fun get(key: Class<*>) =
        cache[key] ?: compute(key).let { cache.putIfAbsent(key, it) ?: it }
}
