package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Build
import kotlin.math.roundToInt

/**
 * dp to pixel conversion with the display's density, and the ROM checks the navigation bar code
 * needs.
 */
object DensityUtils {

    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun dp(dp: Float): Int = dpToPx(dp)

    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    /** Xiaomi (MIUI) can hide its navigation bar behind a "force full screen" switch. */
    fun isForceFsgRom(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /** Huawei / Honor can shrink the navigation bar. */
    fun isMinNavBarRom(): Boolean =
        Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) || Build.MANUFACTURER.equals("HONOR", ignoreCase = true)

    /** Vivo and Oppo have a full-screen gesture switch. */
    fun isGestureRom(): Boolean =
        Build.MANUFACTURER.equals("vivo", ignoreCase = true) || Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
}

fun dpToPx(dp: Float): Int = DensityUtils.dpToPx(dp)

fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp)

val Float.dp: Int
    get() = DensityUtils.dpToPx(this)

val Int.dp: Int
    get() = DensityUtils.dpToPx(this)

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = DensityUtils.dpToPx(this)
