/*
 * Sealed base for states whose name can be changed after the state is created.
 */
package unnamed

/**
 * Redeclares name as a mutable property initialised from the constructor argument.
 */
sealed class NamedState(name: String) : TypedItem(name) {
    override var name = name
}
