package unnamed

/**
 * Folds the elements of each group recorded in this [Grouping], starting each group with the value
 * returned by [initialValueSelector] for its key and first element.
 * Returns a new [Map] containing the accumulated values for each group.
 *
 * @param [operation] function that takes the key, the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
inline fun <T, K, R> Grouping<T, K>.foldGroups(initialValueSelector: (K, T) -> R, operation: (K, R, T) -> R): Map<K, R> =
    foldGroupsWithSelectorTo(LinkedHashMap<K, R>(), initialValueSelector, operation)

/**
 * Folds the elements of each group recorded in this [Grouping], starting each group with [initialValue].
 * Returns a new [Map] containing the accumulated values for each group.
 *
 * @param [operation] function that takes the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
inline fun <T, K, R> Grouping<T, K>.foldGroups(initialValue: R, operation: (R, T) -> R): Map<K, R> =
    foldGroupsTo(LinkedHashMap<K, R>(), initialValue, operation)

/**
 * Folds the elements of each group recorded in this [Grouping], starting each group that is not yet in [destination]
 * with the value returned by [initialValueSelector], and stores the result in [destination] for the corresponding group.
 * Returns the [destination] map.
 *
 * @param [operation] function that takes the key, the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
public inline fun <T, K, R, M : MutableMap<in K, R>> Grouping<T, K>.foldGroupsWithSelectorTo(destination: M, initialValueSelector: (K, T) -> R, operation: (K, R, T) -> R): M {
    // Elements are visited in source order. The new-map variants use LinkedHashMap, so keys keep
    // first-seen order.
    for (e in sourceIterator()) {
        val key = keyOf(e)
        // Groups already in destination continue from their stored value instead of restarting.
        val accumulator = destination[key]
        // A key mapped to null counts as present, so only missing keys get the initial value
        val current = if (accumulator == null && !destination.containsKey(key)) initialValueSelector(key, e) else accumulator as R
        destination[key] = operation(key, current, e)
    }
    return destination
}

/**
 * Folds the elements of each group recorded in this [Grouping], starting each group that is not yet in [destination]
 * with [initialValue], and stores the result in [destination] for the corresponding group.
 * Returns the [destination] map.
 *
 * @param [operation] function that takes the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
public inline fun <T, K, R, M : MutableMap<in K, R>> Grouping<T, K>.foldGroupsTo(destination: M, initialValue: R, operation: (R, T) -> R): M
    = foldGroupsWithSelectorTo(destination, { _, _ -> initialValue }, { _, r, e -> operation(r, e) })

/**
 * Accumulates the elements of each group recorded in this [Grouping] with [operation].
 * Returns a new [Map] containing the accumulated values for each group.
 *
 * @param [operation] function that takes the key, the current accumulator value (null for the first element of a group),
 * the current element and whether it is the first element of its group, and returns a new accumulator value.
 */
@SinceKotlin("1.1")
inline fun <T, K, R> Grouping<T, K>.reduceGroups(operation: (K, R?, T, Boolean) -> R): Map<K, R> =
    reduceGroupsTo(LinkedHashMap<K, R>(), operation)

/**
 * Accumulates the elements of each group recorded in this [Grouping] with [operation]
 * and stores the result in [destination] for the corresponding group.
 * Returns the [destination] map.
 *
 * @param [operation] function that takes the key, the current accumulator value (null for the first element of a group),
 * the current element and whether it is the first element of its group, and returns a new accumulator value.
 */
@SinceKotlin("1.1")
public inline fun <T, K, R, M : MutableMap<in K, R>> Grouping<T, K>.reduceGroupsTo(destination: M, operation: (K, R?, T, Boolean) -> R): M {
    for (e in sourceIterator()) {
        val key = keyOf(e)
        val accumulator = destination[key]
        // The flag is true only for keys absent from destination. A stored null passes a null
        // accumulator with the flag false.
        destination[key] = operation(key, accumulator, e, accumulator == null && !destination.containsKey(key))
    }
    return destination
}


/**
 * Counts the elements of each group recorded in this [Grouping], adding to the counts already in [destination].
 * Returns the [destination] map.
 */
@SinceKotlin("1.1")
public fun <T, K, M : MutableMap<in K, Int>> Grouping<T, K>.aggregateKeys(destination: M): M {
    for (e in sourceIterator()) {
        val key = keyOf(e)
        val count = destination[key]
        // Counts add onto existing entries. For example, {a=2} with elements a, a, b becomes {a=4,
        // b=1}.
        destination[key] = (if (count == null && !destination.containsKey(key)) 0 else count as Int) + 1
    }
    return destination
}


/**
 * Reduces the elements of each group recorded in this [Grouping], using the first element of a group
 * as its initial accumulator value and applying [operation] to each subsequent element.
 * Returns a new [Map] containing the accumulated values for each group.
 *
 * @param [operation] function that takes the key, the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
inline fun <S, T : S, K> Grouping<T, K>.reduceGroupsAll(operation: (K, S, T) -> S): Map<K, S>
    = reduceGroupsAllTo(LinkedHashMap<K, S>(), operation)

/**
 * Reduces the elements of each group recorded in this [Grouping], using the first element of a group not yet in [destination]
 * as its initial accumulator value and applying [operation] to each subsequent element,
 * and stores the result in [destination] for the corresponding group.
 * Returns the [destination] map.
 *
 * @param [operation] function that takes the key, the current accumulator value and the current element and returns a new accumulator value.
 */
@SinceKotlin("1.1")
@Suppress("UNCHECKED_CAST")
inline fun <S, T : S, K, M : MutableMap<in K, S>> Grouping<T, K>.reduceGroupsAllTo(destination: M, operation: (K, S, T) -> S): M {
    for (e in sourceIterator()) {
        val key = keyOf(e)
        val accumulator = destination[key]
        // The first element of a new group is stored as-is, without calling operation. For
        // example, summing 1, 2, 3 grouped by parity gives {odd=4, even=2}.
        destination[key] = if (accumulator == null && !destination.containsKey(key)) e else operation(key, accumulator as S, e)
    }
    return destination
}
