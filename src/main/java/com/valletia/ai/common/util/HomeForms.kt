package com.valletia.ai.common.util

import android.widget.ImageView

/*
 * Other forms the home page's code calls the helpers above in (network state, images, text).
 */

fun isNetworkAvailable(): Boolean = isAppNetworkConnected()

fun ImageView.loadImage(url: String?) = setImage2(url)

/**
 * The text cut to at most [maxBytes] bytes in charset_GB (a CJK character counts two), with
 * [ellipsis] added when it was cut.
 */
fun String.truncateBytes(maxBytes: Int, ellipsis: String = "…"): String {
    if (toByteArray(charset_GB).size <= maxBytes) return this
    val out = StringBuilder()
    var bytes = 0
    for (c in this) {
        bytes += c.toString().toByteArray(charset_GB).size
        if (bytes > maxBytes) break
        out.append(c)
    }
    return out.append(ellipsis).toString()
}
