@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.AccessibleLateinitPropertyLiteral
import kotlin.internal.InlineOnly
import kotlin.reflect.KProperty0

/**
 * Whether the referenced property has been assigned; the compiler supplies the real body,
 * so calling this getter directly throws.
 */
@SinceKotlin("1.2")
@InlineOnly
inline val @receiver:AccessibleLateinitPropertyLiteral KProperty0<*>.isInitialized: Boolean
    get() = throw NotImplementedError("Implementation is intrinsic")
