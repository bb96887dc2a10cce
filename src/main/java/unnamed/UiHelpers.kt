/*
 * Top-level adapters that let files call the app's handler, density, bounds, night-mode,
 * loading-text and container helpers in the form they expect.
 */
package unnamed

import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup

/*
 * The forms in which some of the app's files call the app's helpers.
 */

fun getMainHandler(): Handler = AppHandlers.mainHandler

fun Float.dpToPxInt(): Int = DensityUtils.dpToPx(this)

/** The view's bounds on the screen. */
fun getAnchorViewBounds(view: View): Rect {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // The top-left corner in screen coordinates plus the current size. Before layout, width and
    // height are 0, giving an empty rect at the view's position.
    return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
}

/** A dialog's root switched to its night colours (the double-button dialog calls it setNightMode). */
fun View.applyTransparent(night: Boolean) = setNightMode(night)

/** The text a page's loading view shows. */
val LoadingState.message: Int get() = R.string.loading

/** Where a page shows its loading and error views (PageStateContext): its root. */
val BaseFragment<*>.stateContainer: ViewGroup? get() = view as? ViewGroup
