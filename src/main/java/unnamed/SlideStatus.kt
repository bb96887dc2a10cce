/*
 * isOpen and mode are fixed at construction, while consumed starts false and is flipped by
 * whatever applies the state.
 */
package unnamed

/**
 * The open or closed state a SwipeRevealLayout is bound to ("slideStatus"); [mode] says whether the
 * move is animated, [consumed] is cleared once the state reached the view.
 */
class SlideStatus(val isOpen: Boolean, val mode: Boolean = true) {
    var consumed: Boolean = false
}
