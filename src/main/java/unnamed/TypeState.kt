/*
 * There are only two values, so any state that is not TYPING is END.
 */
package unnamed

/** Whether a typing text view is still typing its text out. */
enum class TypeState {
    TYPING,
    END,
}
