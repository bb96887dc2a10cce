/*
 * Groups five string constants in one companion object, reachable as EmptyStrings.NAME.
 */
package unnamed

interface EmptyStrings {
    companion object {
        const val BLANK = ""
        const val PLACEHOLDER = ""
        const val DEFAULT_TEXT = ""
        const val EMPTY_TEXT = ""
        const val NONE = ""
    }
}
