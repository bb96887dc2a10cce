/*
 * Extension helpers that build a color filter or transfer mode with the PorterDuff mode as the
 * receiver.
 */
package unnamed

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode

fun PorterDuff.Mode.createColorFilter(color: Int): PorterDuffColorFilter {
    return PorterDuffColorFilter(color, this)
}

fun PorterDuff.Mode.createXfermode(): PorterDuffXfermode {
    return PorterDuffXfermode(this)
}
