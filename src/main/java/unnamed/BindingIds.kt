/*
 * The constants are compile-time ints, so they can serve as when-branch labels.
 */
package unnamed

/** The ids of the data-binding variables the hand-written bindings take (0 = every property). */
object BindingIds {
    const val all = 0
    const val listener = 1
    const val viewModel = 2
}
