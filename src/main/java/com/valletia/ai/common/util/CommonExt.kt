/*
 * Helpers for strings, resources and errors. The resource lookups are short forms of other app
 * helpers. truncateBytes measures text in charsetGBK bytes. safeRun, readOrNull and
 * executeBlocking run a block in place.
 */
package com.valletia.ai.common.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import java.nio.charset.Charset

/** The charset text lengths are counted in: a Chinese character is two bytes, a Latin one byte. */
val charsetGBK: Charset = Charset.forName("GBK")

fun appString(@StringRes stringResId: Int, vararg args: Any): String = getAppString(stringResId, *args)

/** This string resource, formatted with [args]. */
fun Int.getAppString(vararg args: Any): String = appString(this, *args)

fun formatString(@StringRes resId: Int, vararg args: Any): String = getAppString(resId, *args)

/**
 * The text cut to at most [maxBytes] bytes in charsetGBK (a CJK character counts two), with
 * [ellipsis] added when it was cut.
 */
fun String.truncateBytes(maxBytes: Int, ellipsis: String = "…"): String {
    // Text that already fits is returned unchanged, with no ellipsis.
    if (toByteArray(charsetGBK).size <= maxBytes) return this
    val out = StringBuilder()
    var bytes = 0
    for (c in this) {
        // Counts each character's bytes in turn. With maxBytes 4, "ab中文" counts a=1, b=2, 中=4 and
        // 文=6, so the loop stops before 文 and returns "ab中…".
        bytes += c.toString().toByteArray(charsetGBK).size
        if (bytes > maxBytes) break
        out.append(c)
    }
    // The ellipsis is added after the limit is reached and is not counted in it.
    return out.append(ellipsis).toString()
}

/** The drawable this resource id names, or null for 0 or a missing resource. */
val Int.drawable: Drawable?
    get() = getAppDrawable(this)

val Context.statusBarHeight: Int
    get() = getStatusBarHeight()

/** Like showAppStringToast; the popup toast stays the same time, so it is the one shown. */
fun showLongAppStringToast(string: String) = showPopupStringToast(string)

/** The activity this context belongs to, found through its ContextWrapper chain. */
val Context.activity: Activity?
    get() = findActivity(this)

/** Runs [block], printing and dropping anything it throws. */
inline fun safeRun(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // Catches Throwable, so Errors are swallowed here too.
        e.printStackTrace()
    }
}

/** The block's value, or null when it throws. */
inline fun <T> readOrNull(block: () -> T): T? = try {
    // Unlike safeRun, only Exception is caught here, so an Error still propagates.
    block()
} catch (e: Exception) {
    null
}

/** Runs the block where it is called and returns its value (the callers are on a worker thread). */
inline fun <T> executeBlocking(block: () -> T): T = block()
