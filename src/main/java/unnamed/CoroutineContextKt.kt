@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Returns this element cast to [E] if it matches the given [key], or `null` otherwise.
 *
 * If [key] is an [AbstractCoroutineContextKey], the element matches when its own key is a sub-key
 * of [key] and [key] can cast it; otherwise the element's key must be [key] itself.
 */
@Suppress("UNCHECKED_CAST")
@SinceKotlin("1.3")
@ExperimentalStdlibApi
public fun <E : Element> Element.getPolymorphicElement(key: Key<E>): E? =
    if (key is AbstractCoroutineContextKey<*, *>) {
        // A sub-key match is not enough on its own; tryCast may still reject the element, giving
        // null.
        if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    } else {
        // Plain keys compare by identity, not equals.
        if (this.key === key) this as E else null
    }

/**
 * Returns an empty context if this element matches the given [key], or this element otherwise.
 *
 * Matching follows the same rules as [getPolymorphicElement].
 */
@SinceKotlin("1.3")
@ExperimentalStdlibApi
public fun Element.minusPolymorphicKey(key: Key<*>): CoroutineContext =
    if (key is AbstractCoroutineContextKey<*, *>) {
        if (key.isSubKey(this.key)) {
            // The element is removed only when the key both covers its key and accepts the cast;
            // otherwise it stays.
            if (key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            this
        }
    } else {
        if (this.key === key) EmptyCoroutineContext else this
    }
