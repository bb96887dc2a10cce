package unnamed

import kotlin.enums.EnumEntriesList

import kotlin.enums.EnumEntries

/**
 * Wraps the array returned by [entriesProvider] as enum entries.
 */
@SinceKotlin("1.8")
@ExperimentalStdlibApi
public fun <E : Enum<E>> enumEntriesFromProvider(entriesProvider: () -> Array<E>): EnumEntries<E> = EnumEntriesList(entriesProvider)

/**
 * Wraps [entries] as enum entries, reading the size once right away.
 */
@SinceKotlin("1.8")
@ExperimentalStdlibApi
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList { entries }.also { it.size }
