package unnamed

/**
 * Returns subgroup for the given name, or null if it does not exist.
 */
@SinceKotlin("1.2")
fun MatchGroupCollection.getGroup(name: String): MatchGroup? {
    // Only MatchNamedGroupCollection supports lookup by name; any other list throws rather than returning
    // null.
    val namedList = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedList.get(name)
}
