package unnamed

import kotlin.text.MatchNamedGroupCollection as NamedItemList

import kotlin.text.MatchGroup as Item

/**
 * Returns subgroup for the given name, or null if it does not exist.
 */
@SinceKotlin("1.2")
fun ItemList.getGroup(name: String): Item? {
    // Only NamedItemList supports lookup by name; any other list throws rather than returning
    // null.
    val namedList = this as? NamedItemList
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedList.get(name)
}
