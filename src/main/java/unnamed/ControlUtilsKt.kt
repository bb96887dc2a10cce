package unnamed

/**
 * Always throws; the Nothing return type lets callers use it in expression position.
 */
internal fun base(): Nothing {
    throw t53()
}

internal fun base(reason: String): Nothing {
    throw t53("An operation is not implemented: $reason")
}

@SinceKotlin("1.1")
internal inline fun <T> T.also(block: (T) -> Unit): T {
    block(this)
    return this
}

/**
 * Unlike the standard apply, the block gets the value as a parameter, not as receiver.
 */
internal inline fun <T> T.apply(block: (T) -> Unit): T {
    block(this)
    return this
}

internal inline fun <T, R> T.let(block: (T) -> R): R {
    return block(this)
}

/**
 * Indices run from 0 to times - 1, so zero or negative times runs nothing.
 */
internal inline fun repeatAction(times: Int, action: (Int) -> Unit) {
    for (index in 0 until times) {
        action(index)
    }
}

internal inline fun <R> runBlock(block: () -> R): R {
    return block()
}

internal inline fun <T, R> T.transform(block: (T) -> R): R {
    return block(this)
}

@SinceKotlin("1.1")
internal inline fun <T> T.takeIf(predicate: (T) -> Boolean): T? {
    return if (predicate(this)) this else null
}

@SinceKotlin("1.1")
internal inline fun <T> T.takeUnless(predicate: (T) -> Boolean): T? {
    return if (!predicate(this)) this else null
}

internal inline fun <T, R> withReceiver(receiver: T, block: T.() -> R): R {
    return receiver.block()
}
