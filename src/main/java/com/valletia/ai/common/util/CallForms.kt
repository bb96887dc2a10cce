package com.valletia.ai.common.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/*
 * Other forms the code calls the helpers above in (toasts, strings, threads, views).
 */

fun toast(text: String) = showAppStringToast(text)

fun toastRes(@StringRes resId: Int) = showAppResToast(resId)

fun toastShort(@StringRes resId: Int) = showAppResToast(resId)

fun Context.showToastRes(@StringRes resId: Int) = showResToast(resId)

/** Shows a refusal as a toast. */
fun showPromptToast(text: String) = showAppStringToast(text)

fun formatString(@StringRes resId: Int, vararg args: Any): String = getAppString(resId, *args)

fun isNetworkAvailable(context: Context): Boolean = context.isNetworkConnected()

/** The block's value, or null when it throws. */
inline fun <T> readOrNull(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    null
}

/** Runs the block where it is called and returns its value (the callers are on a worker thread). */
inline fun <T> executeBlocking(block: () -> T): T = block()

fun Context.supportFragmentManagerOrNull(): FragmentManager? = (this as? FragmentActivity)?.supportFragmentManager

fun View.getActivity(): AppCompatActivity? = activity

fun View.postDelayed2(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}

fun Fragment.runWhenResumed(action: () -> Unit) = runWhenResumedOnce(action)

/** Scrolls to the last row once the list has laid out. */
fun RecyclerView.postScrollToBottom() {
    post { adapter?.itemCount?.takeIf { it > 0 }?.let { scrollToPosition(it - 1) } }
}

object DateUtils {
    fun formatTimestamp(timestamp: Long): String = com.valletia.ai.common.util.formatTimestamp(timestamp)
}

fun View?.setVisibleIfNotNull() {
    this?.visibility = View.VISIBLE
}

fun View?.setGoneIfNotNull() {
    this?.visibility = View.GONE
}

fun copyToClipboard(context: Context, text: CharSequence) = context.copyToClipboard(text)

/** Whether the two views overlap on screen. */
fun intersects(first: View, second: View): Boolean = Rect.intersects(first.screenRect(), second.screenRect())

/** Whether the view is shown and [rect] (its place on screen) lies at least partly on screen. */
fun isVisibleWithArea(view: View, rect: Rect): Boolean {
    if (!view.isShown) return false
    val screen = Rect(0, 0, view.resources.displayMetrics.widthPixels, view.resources.displayMetrics.heightPixels)
    return Rect.intersects(screen, rect)
}

private fun View.screenRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
