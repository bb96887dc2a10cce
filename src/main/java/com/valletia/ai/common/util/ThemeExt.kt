/*
 * Reads single theme attributes with a fallback. Each typed reader wraps the attribute in a
 * one-element array and reads index 0 through withStyledAttributes. It returns defaultValue when
 * the theme is null or the attribute is unset. The named helpers supply specific attributes and
 * defaults.
 */
package com.valletia.ai.common.util

import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import androidx.annotation.AttrRes
import com.valletia.ai.R
import unnamed.dp

inline fun <T> Resources.Theme.withStyledAttributes(attrs: IntArray, block: TypedArray.() -> T): T {
    val typedArray = obtainStyledAttributes(attrs)
    val result = block(typedArray)
    // The TypedArray is recycled once block has produced its result, so block must not keep the
    // array.
    typedArray.recycle()
    return result
}

fun Resources.Theme?.themeBoolean(@AttrRes attr: Int, defaultValue: Boolean): Boolean {
    return this?.withStyledAttributes(intArrayOf(attr)) {
        getBoolean(0, defaultValue)
    } ?: defaultValue
}

fun Resources.Theme?.themeColor(@AttrRes attr: Int, defaultValue: Int): Int {
    return this?.withStyledAttributes(intArrayOf(attr)) {
        getColor(0, defaultValue)
    } ?: defaultValue
}

fun Resources.Theme?.themeDimension(@AttrRes attr: Int, defaultValue: Int): Int {
    return this?.withStyledAttributes(intArrayOf(attr)) {
        getDimension(0, defaultValue.toFloat()).toInt()
    } ?: defaultValue
}

fun Resources.Theme?.themeInt(@AttrRes attr: Int, defaultValue: Int): Int {
    return this?.withStyledAttributes(intArrayOf(attr)) {
        getInt(0, defaultValue)
    } ?: defaultValue
}

fun Resources.Theme?.textPrimaryColor(): Int = themeColor(android.R.attr.textColorPrimary, 0xFF000000.toInt())

fun Resources.Theme?.actionBarSize(): Int = themeDimension(R.attr.actionBarSize, 44f.dp)

fun Resources.Theme?.windowLightNavigationBar(): Boolean {
    // windowLightNavigationBar only exists from API 27 (O_MR1), so on older releases the answer is
    // false without reading the theme.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && themeBoolean(android.R.attr.windowLightNavigationBar, false)
}

fun Resources.Theme?.windowLightStatusBar(): Boolean {
    return themeBoolean(android.R.attr.windowLightStatusBar, false)
}
