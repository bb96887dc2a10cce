/*
 * Aliases that forward to the app's network checks on Context, under the names callers use.
 */
package com.valletia.ai.common.util

import android.content.Context
import android.net.Network

/** The forms the code calls Context.isNetworkConnected() and Context.isNetworkUsable() in. */
fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

val Context.isNetworkConnected: Boolean
    /**
     * JvmName gives this getter the JVM name getNetworkConnected in place of isNetworkConnected.
     */
    @JvmName("getNetworkConnected") get() = isNetworkConnected()

/**
 * Uses the app-wide check and needs no context.
 */
fun isNetworkAvailable(): Boolean = isAppNetworkConnected()

fun isNetworkAvailable(context: Context): Boolean = context.isNetworkConnected()

/** Whether [network] is a Wi-Fi, cellular or ethernet network, or a validated one. */
fun hasNetworkTransport(context: Context, network: Network): Boolean = context.isNetworkUsable(network)
