package unnamed

import java.util.Optional

/**
 * Returns the value inside this [Optional] as a sequence, or an empty
 * sequence if this [Optional] has no value.
 */
@SinceKotlin("1.8")
fun <T : Any> Optional<out T>.asTypedSequence(): Sequence<T> =
    if (isPresent) sequenceOf(get()) else emptySequence()

/**
 * Returns the value inside this [Optional] if one is present,
 * or a [defaultValue] if it does not.
 */
@SinceKotlin("1.8")
fun <T : Any> Optional<out T>.getOrDefault(defaultValue: T): T =
    if (isPresent) get() else defaultValue

/**
 * Returns the value inside this [Optional] if one is present,
 * or returns the result of evaluating [defaultValue] if it does not.
 */
@SinceKotlin("1.8")
inline fun <T : Any> Optional<out T>.getOrElse(defaultValue: () -> T): T =
    if (isPresent) get() else defaultValue()

/**
 * Returns the value inside this [Optional] or `null` if it has no value.
 */
@SinceKotlin("1.8")
@JvmName("orNull")
fun <T : Any> Optional<T>.orNull(): T? = orElse(null)

/**
 * Copies the value, if present, from this [Optional] into a [destination] collection.
 */
@SinceKotlin("1.8")
fun <T : Any, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // This adds at most one element. An empty Optional leaves destination untouched, and
    // destination is still returned.
    if (isPresent) destination.add(get())
    return destination
}

/**
 * Copies the value, if present, from this [Optional] into a new [List].
 */
@SinceKotlin("1.8")
fun <T : Any> Optional<out T>.toList(): List<T> =
    if (isPresent) listOf(get()) else emptyList()

/**
 * Copies the value, if present, from this [Optional] into a new [Set].
 */
@SinceKotlin("1.8")
fun <T : Any> Optional<out T>.toSet(): Set<T> =
    if (isPresent) setOf(get()) else emptySet()
