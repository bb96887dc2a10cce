package com.valletia.ai.common.util

import android.content.Context

/** The forms the code calls Context.isNetworkConnected() in. */
fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

val Context.isNetworkConnected: Boolean
    @JvmName("getNetworkConnected") get() = isNetworkConnected()
