/*
 * Short forms for strings, toasts, main-thread posting, drawables, and small view and dialog
 * changes; most of them pass straight on to other app helpers.
 */
package com.valletia.ai.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import unnamed.AppHandlers
import unnamed.AppHolder

fun Int.getAppString(): String = getAppString(this)

fun showAppToast(@StringRes resId: Int) = showAppResToast(resId)

fun showToast(@StringRes resId: Int) = showAppResToast(resId)

fun runOnMainThread(action: () -> Unit) = AppHandlers.runOnMainThread(action)

/** The block's result, or null when it throws. */
inline fun <T> runSafely(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    // The stack trace is printed before null is returned; an Error is not caught.
    e.printStackTrace()
    null
}

/**
 * Looks the drawable up through the application context from AppHolder, so the caller needs no
 * context of its own.
 */
fun drawableOf(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(AppHolder.instance.context, resId)

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/** The owner of the view's tree, else the view's context when it is one. */
fun View.findLifecycleOwner(): LifecycleOwner? = findViewTreeLifecycleOwner() ?: context as? LifecycleOwner

/** Makes the view [size] px square. */
fun View.setSize(size: Int) {
    val params = layoutParams
    // A view with no layout params yet gets a plain ViewGroup.LayoutParams.
    if (params == null) {
        layoutParams = android.view.ViewGroup.LayoutParams(size, size)
    } else {
        params.width = size
        params.height = size
        // Assigned again so that the edited params take effect and the view relays out.
        layoutParams = params
    }
}

fun DialogFragment.dismissSafely() {
    // A dialog that is not added is left alone; dismissAllowingStateLoss also works after state is
    // saved.
    if (isAdded) dismissAllowingStateLoss()
}
