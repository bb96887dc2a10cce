package com.valletia.ai.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Network
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KClass
import unnamed.AppHandlers
import unnamed.DensityUtils

/*
 * The forms in which the app files that no job reaches call the common helpers.
 */

/** [action] run once, [delayMillis] after the last of a burst of calls (on the main thread). */
fun debounce(delayMillis: Long = 300L, action: () -> Unit): () -> Unit {
    val runnable = Runnable(action)
    return {
        AppHandlers.mainHandler.removeCallbacks(runnable)
        AppHandlers.mainHandler.postDelayed(runnable, delayMillis)
    }
}

fun dp(value: Float): Int = DensityUtils.dpToPx(value)

fun <T : View> findChildOfType(view: View?, type: KClass<T>): T? = view.findChildOfType(type)

/** Whether [network] is a Wi-Fi, cellular or ethernet network, or a validated one. */
fun hasNetworkTransport(context: Context, network: Network): Boolean = context.isNetworkUsable(network)

/** Loads [url] into the view (as a circle when [circleCrop]), telling the listeners how it went. */
fun ImageView.loadImage(
    url: String?,
    circleCrop: Boolean = false,
    failedListener: ((e: Exception) -> Unit)? = null,
    successListener: ((drawable: Drawable) -> Unit)? = null,
) = setImage2(
    url,
    isCircle = circleCrop,
    onFailed = { e -> failedListener?.invoke(e ?: Exception("image load failed: $url")) },
    onReady = { drawable -> drawable?.let { successListener?.invoke(it) } },
)

/* The lifecycle helpers in the form that takes the owner as an argument (PageEventContext). */

fun whenResumed(owner: LifecycleOwner, action: () -> Unit) = owner.whenResumed(action)

fun whenPaused(owner: LifecycleOwner, action: () -> Unit) = owner.whenPaused(action)
