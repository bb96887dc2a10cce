package unnamed

// Hands the completion back unchanged.
@SinceKotlin("1.3")
public inline fun <T> a(completion: jf0<T>): jf0<T> = completion

/**
 * These bodies are empty and inline, so calls compile to nothing.
 */
@SinceKotlin("1.3")
public inline fun b(frame: jf0<*>) {
}

@SinceKotlin("1.3")
public inline fun c(frame: jf0<*>) {
}
