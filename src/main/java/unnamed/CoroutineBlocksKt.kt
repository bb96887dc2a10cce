/*
 * Returns the given suspend lambda unchanged, typing it as a suspend block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
inline fun <R> asSuspendBlock(noinline block: suspend () -> R): suspend () -> R =
    block
