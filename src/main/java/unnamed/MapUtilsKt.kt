/*
 * Inline-only Map helpers that cast away out-variance so the JDK getOrDefault and the two-argument
 * remove can be called.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.internal.InlineOnly

import kotlin.SinceKotlin

@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> Map<out K, V>.getOrDefaultValue(key: K, defaultValue: V): V = (this as Map<K, V>).getOrDefault(key, defaultValue)

@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> MutableMap<out K, out V>.removeEntry(key: K, value: V): Boolean = (this as MutableMap<K, V>).remove(key, value)
