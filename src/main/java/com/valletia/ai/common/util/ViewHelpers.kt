/*
 * Most functions here forward to other view helpers under the names callers use. debounce,
 * intersects and isVisibleWithArea do their own work, with the main handler and with on-screen
 * rectangles.
 */
package com.valletia.ai.common.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import unnamed.AppHandlers
import unnamed.DensityUtils

/*
 * View helpers in the forms their callers use (most hand on to ViewExtKt): a debounced action, dp
 * sizes, child lookup, image loading, visibility and places on screen.
 */

/** [action] run once, [delayMillis] after the last of a burst of calls (on the main thread). */
fun debounce(delayMillis: Long = 300L, action: () -> Unit): () -> Unit {
    // One Runnable per debounced function, so removeCallbacks finds the post left by the previous
    // call.
    val runnable = Runnable(action)
    return {
        // With 300 ms, calls at 0 and 200 ms cancel the first post, so the action runs once, at
        // 500 ms.
        AppHandlers.mainHandler.removeCallbacks(runnable)
        AppHandlers.mainHandler.postDelayed(runnable, delayMillis)
    }
}

fun dp(value: Float): Int = DensityUtils.dpToPx(value)

fun <T : View> findChildOfType(view: View?, type: KClass<T>): T? = view.findChildOfType(type)

fun ImageView.loadImage(url: String?) = setImage(url)

/** Loads [url] into the view (as a circle when [circleCrop]), telling the listeners how it went. */
fun ImageView.loadImage(
    url: String?,
    circleCrop: Boolean = false,
    failedListener: ((e: Exception) -> Unit)? = null,
    successListener: ((drawable: Drawable) -> Unit)? = null,
) = setImage(
    url,
    isCircle = circleCrop,
    onFailed = { e -> failedListener?.invoke(e ?: Exception("image load failed: $url")) },
    onReady = { drawable -> drawable?.let { successListener?.invoke(it) } },
)

fun View.getActivity(): AppCompatActivity? = activity

/** Scrolls to the last row once the list has laid out. */
fun RecyclerView.postScrollToBottom() {
    // post waits for the pending layout pass; an empty or missing adapter skips the scroll,
    // because position -1 does not exist.
    post { adapter?.itemCount?.takeIf { it > 0 }?.let { scrollToPosition(it - 1) } }
}

fun View?.setVisibleIfNotNull() {
    this?.visibility = View.VISIBLE
}

fun View?.setGoneIfNotNull() {
    this?.visibility = View.GONE
}

/** Whether the two views overlap on screen. */
fun intersects(first: View, second: View): Boolean = Rect.intersects(first.screenRect(), second.screenRect())

/** Whether the view is shown and [rect] (its place on screen) lies at least partly on screen. */
fun isVisibleWithArea(view: View, rect: Rect): Boolean {
    if (!view.isShown) return false
    // The screen is the display's size from 0,0, so rect must be in screen coordinates, such as
    // those screenRect gives.
    val screen = Rect(0, 0, view.resources.displayMetrics.widthPixels, view.resources.displayMetrics.heightPixels)
    // Edges that only touch do not count, since Rect.intersects needs a shared area.
    return Rect.intersects(screen, rect)
}

private fun View.screenRect(): Rect {
    val location = IntArray(2)
    // getLocationOnScreen fills in the x and y of the top-left corner; adding width and height
    // gives the view's full bounds.
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
