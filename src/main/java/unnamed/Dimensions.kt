/*
 * Converts between dp and pixels by the screen density, rounding to nearest, returns 0 when the
 * receiver is null, and finds the Activity behind a context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * Adding 0.5 before truncating rounds positive results to nearest: 3dp at density 2.5 gives 7.5 +
 * 0.5, so 8.
 */
fun Context?.dpToPx(dp: Float): Int = if (this == null) {
    0
} else {
    (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun Context?.dpToPx(dp: Int): Int = if (this == null) {
    0
} else {
    (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun View?.dpToPx(dp: Int): Int = if (this == null) {
    0
} else {
    if (dp == 0) {
        0
    } else {
        (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}

fun Context?.pxToDp(px: Int): Int = if (this == null) {
    0
} else {
    (px / resources.displayMetrics.density + 0.5f).toInt()
}

fun View?.pxToDp(px: Int): Int = if (this == null) {
    0
} else {
    (px / resources.displayMetrics.density + 0.5f).toInt()
}

fun getActivity(context: Context?): Activity? {
    if (context == null) return null
    if (context is Activity) return context
    // Recurses through each wrapper's base context until it reaches an Activity or a context that
    // is not a wrapper.
    if (context is ContextWrapper) return getActivity(context.baseContext)
    return null
}
