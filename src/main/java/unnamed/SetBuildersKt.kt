@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.collections.builders.SetBuilder

import java.util.Collections
import java.util.TreeSet

/**
 * Returns the set held by a [SetBuilder].
 */
@SinceKotlin("1.3")
@PublishedApi
internal fun <E> build(builder: Set<E>): Set<E> {
    // Unchecked cast. This throws ClassCastException unless the set came from createSetBuilder.
    return (builder as SetBuilder<E>).build()
}

/**
 * Creates a new [Set] by populating a [MutableSet] using the provided [builderAction].
 */
@SinceKotlin("1.3")
@PublishedApi
internal inline fun <E> buildSet(builderAction: MutableSet<E>.() -> Unit): Set<E> {
    val set = createSetBuilder<E>()
    set.builderAction()
    return build(set)
}

/**
 * Creates a new [Set] with the given [capacity] by populating a [MutableSet] using the provided [builderAction].
 */
@SinceKotlin("1.3")
@PublishedApi
internal inline fun <E> buildSet(
    capacity: Int,
    builderAction: MutableSet<E>.() -> Unit
): Set<E> {
    val set = createSetBuilder<E>(capacity)
    set.builderAction()
    return build(set)
}

@SinceKotlin("1.3")
@PublishedApi
internal fun <E> createSetBuilder(): MutableSet<E> {
    return SetBuilder()
}

@SinceKotlin("1.3")
@PublishedApi
internal fun <E> createSetBuilder(capacity: Int): MutableSet<E> {
    return SetBuilder(capacity)
}

/**
 * This set is immutable, so add or remove throws UnsupportedOperationException.
 */
fun <T> singletonSetOf(element: T): Set<T> {
    return Collections.singleton(element)
}

fun <T> treeSetOf(comparator: Comparator<in T>, vararg elements: T): TreeSet<T> {
    // Elements the comparator treats as equal collapse to the first one added.
    return elements.toCollection(TreeSet(comparator))
}

fun <T> treeSetOf(vararg elements: T): TreeSet<T> {
    // Uses natural ordering, so elements must be Comparable or adding them throws
    // ClassCastException.
    return elements.toCollection(TreeSet())
}
