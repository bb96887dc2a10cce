package unnamed

/**
 * Redeclares name as a mutable property initialised from the constructor argument.
 */
sealed class NamedItem2(name: String) : NamedItem(name) {
    override var name = name
}
