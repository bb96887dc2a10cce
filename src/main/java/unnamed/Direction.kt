/*
 * Enumerates directions whose toString is the lowercase value, or empty for INV.
 */
package unnamed

enum class Direction(val value: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String {
        return value
    }
}
