/*
 * Gathers Context extensions and top-level helpers for the app's UI and device state. Activity and
 * FragmentManager lookups walk the ContextWrapper chain. Screen and navigation-bar checks combine
 * the system dimen, per-ROM settings flags chosen through DensityUtils, and a comparison of real
 * and usable display sizes. Resource getters prefer AppFrontBackHelper.currentActivity's resources
 * and fall back to the application from AppHolder. Toast helpers hop to the main thread through
 * AppHandlers, then show either a PopupWindow or a dialog. The single file-level toastWindow makes
 * each new popup toast replace the previous one.
 */
package com.valletia.ai.common.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.transition.Fade
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.AnimRes
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FractionRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tencent.mmkv.MMKV

import java.util.Locale

import unnamed.AppHolder
import unnamed.getContentContainer
import unnamed.AppHandlers
import unnamed.CommonToastDialogFragment
import unnamed.DensityUtils
import unnamed.ToastDialogHelper

const val NETWORK_5G = "5G"

const val NETWORK_4G = "4G"

const val NETWORK_3G = "3G"

const val NETWORK_2G = "2G"

const val NETWORK_WIFI = "WiFi"

/**
 * Popup toast currently shown by showPopupToast, or null. A new popup dismisses it first, and its
 * 2-second timer clears it only while it still holds that same window. It is read and written from
 * runOnMainThread blocks.
 */
private var toastWindow: PopupWindow? = null

/**
 * Null both when no FragmentActivity wraps the context and when the one found is finishing or
 * destroyed, so a non-null result can host fragments or dialogs.
 */
fun getSecurityActivity(context: Context): FragmentActivity? {
    val activity = findActivity(context)
    if (activity?.isFinishing == true || activity?.isDestroyed == true) {
        return null
    }

    return activity
}

/**
 * 沿着ContextWrapper链查找所属的FragmentActivity
 */
fun findActivity(context: Context): FragmentActivity? {
    // FragmentActivity is itself a ContextWrapper, so it must be tested first or the walk would
    // pass it by. An Activity that is not a FragmentActivity is not returned; the walk continues
    // into its base context instead.
    return when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}

/**
 * An AppCompatActivity answers directly. Any other wrapper, such as a dialog's themed context, is
 * resolved through findActivity. A context that is not a ContextWrapper gives null.
 */
fun findFragmentManager(context: Context): FragmentManager? {
    if (context is AppCompatActivity) {
        return context.supportFragmentManager
    }
    if (context is ContextWrapper) {
        return findActivity(context)?.supportFragmentManager
    }
    return null
}

/**
 * Unlike findFragmentManager, this only casts the receiver itself and does not unwrap a
 * ContextWrapper, so a themed wrapper around an activity yields null.
 */
fun Context.supportFragmentManagerOrNull(): FragmentManager? = (this as? FragmentActivity)?.supportFragmentManager

/**
 * 判断是否存在NavigationBar
 *
 * @param context  上下文
 * @return false权威判断没有NavigationBar，true判断但并不十分确定存在NavigationBar
 */
fun hasNavigationBar(context: Context): Boolean {
    // Each ROM check first confirms the ROM family through DensityUtils and only then reads that
    // vendor's settings key. A key is therefore never consulted on other ROMs. If none of these
    // rule the bar out, the display-size comparison decides.
    if (context.getNavigationBarHeight() == 0) { // 没有高度，一般就没有NavigationBar
        return false
    } else if (DensityUtils.isMinNavBarRom() && isNavigationBarMinimized(context)) { // 导航栏缩小化
        return false
    } else if (DensityUtils.isForceFsgRom() && isForceFsgNavBar(context)) { // 强制全面屏导航栏
        return false
    } else if (DensityUtils.isGestureRom() && isNavigationGestureOn(context)) { // 全面屏手势
        return false
    }

    return isNavigationBarVisibleOnScreen(context)
}

/**
 * Returns the navigation bar height.
 *
 * @param context
 * @return navigation bar height in px
 */
fun getDeviceNavigationBarHeight(context: Context): Int {
    // getNavigationBarHeight reports the system dimen even when no bar is shown; this variant
    // returns 0 in that case.
    return if (hasNavigationBar(context)) {
        context.getNavigationBarHeight()
    } else {
        0
    }
}

fun Context.getActivityIntent(): Intent? {
    val activity: Activity? = findActivity(this)

    return activity?.intent
}

/**
 * Null when the package has no launcher activity. The CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED
 * flags make the intent bring an existing task forward rather than stack a new root. NEW_TASK lets
 * it be started from a non-activity context.
 */
fun Context.getLaunchIntent(): Intent? {
    val context: Context = this
    val packageManager = context.packageManager
    val intent = packageManager
        .getLaunchIntentForPackage(context.applicationContext.packageName)

    if (intent == null) {
        return null
    }
    if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
    }
    intent.setPackage(null)
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

/**
 * Looks up the framework's navigation_bar_height dimen and converts it to pixels. The result is 0
 * when the id is missing or cannot be resolved, and it says nothing about whether the bar is
 * actually visible.
 */
fun Context.getNavigationBarHeight(): Int {
    var result = 0
    try {
        var resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId != 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }

    return result
}

/**
 * The points array is built anew on each call, so the real size is always read from the
 * WindowManager. The value is the y of the real size in the current orientation: a 1080x2400 panel
 * gives 2400 in portrait and 1080 in landscape. Returns 0 if the window service is unavailable.
 */
private fun getDisplayRealHeight(context: Context): Int {
    val points = arrayOfNulls<Point>(2)
    val index = if (context.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
        0
    } else {
        1
    }

    if (points[index] == null) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        points[index] = point
    }

    return points[index]?.y ?: 0
}

/**
 * 返回屏幕长边的像素值
 */
fun Context.getScreenHeight(): Int {
    // Picks the longer side of the application's display metrics whatever the orientation. For
    // 2340x1080 in landscape it returns 2340, the same as in portrait.
    val dm = applicationContext.resources.displayMetrics
    return if (dm.widthPixels > dm.heightPixels) dm.widthPixels else dm.heightPixels
}

/**
 * 返回包含NavigationBar和StatusBar在内的真实屏幕高度
 */
fun Context.getScreenRealHeight(): Int = getDisplayRealHeight(this)

/**
 * 以最小的值作为屏幕宽度
 */
fun Context.getScreenWidth(): Int {
    // Picks the shorter side, so for 1080x2340 the result is 1080 in either orientation.
    val dm = applicationContext.resources.displayMetrics
    return if (dm.widthPixels > dm.heightPixels) dm.heightPixels else dm.widthPixels
}

/**
 * Four sources are tried in order, each ending the search on a non-zero value. They are the MMKV
 * key status_bar_height (0 means not stored), the framework dimen, the top of the window's visible
 * frame, and finally 24dp. This function only reads MMKV and never writes the result back.
 */
fun Context.getStatusBarHeight(): Int {
    // 从存储中获取状态栏高度
    val mmkv = MMKV.defaultMMKV()
    val statusBarHeight = mmkv.decodeInt("status_bar_height", 0)
    if (statusBarHeight != 0) {
        return statusBarHeight
    }
    // 第一种方式
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val resourceHeight = if (resourceId != 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0

    if (resourceHeight != 0) {
        return resourceHeight
    }

    // 第二种方式通过Window的大小去计算
    val rectangle = Rect()
    (this as? Activity)?.window?.decorView?.getWindowVisibleDisplayFrame(rectangle)
    // The rect stays all-zero unless the receiver is an Activity with a decor view, so
    // non-activity contexts skip straight to the 24dp fallback.
    if (rectangle.top != 0) {
        return rectangle.top
    }

    return DensityUtils.dpToPx(24)
}

fun Context.getDensity(): Float {
    return resources.displayMetrics.density
}

/**
 * 当前系统是否处于横屏状态
 *
 */
fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Returns true if the screen is ON regardless if it is locked or unlocked. And false when the
 * screen is OFF, so basically the return value is not affected by the lock screen but by the
 * power button.
 *
 * @return true when the screen is ON, and false when the screen is OFF. Note that it is not
 * affected by the lock screen.
 */
fun isScreenInteractive(): Boolean = safeInvoke {
    // Any failure, such as a missing service, makes safeInvoke return null, which the elvis turns
    // into true.
    val powerManager = AppHolder.instance.app.getSystemService(Context.POWER_SERVICE) as PowerManager
    powerManager.isInteractive
} ?: true

/**
 * 当前应用是否有可用网络
 */
fun isAppNetworkConnected(): Boolean = AppHolder.instance.app.isNetworkConnected()

/**
 * With no active network the result is false without querying capabilities.
 */
fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetwork ?: return false
    return isNetworkUsable(activeNetwork)
}

/**
 * 判断指定网络是否为WiFi、蜂窝、以太网或已验证可用
 */
fun Context.isNetworkUsable(network: Network): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    // A network passes if it carries WiFi, cellular or Ethernet transport even when not validated,
    // or if it is validated over any other transport.
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

// 全面屏
/**
 * 判断当前是否处于全面屏手势模式
 *
 * @return true表示打开手势，false表示关闭手势
 */
private fun isNavigationGestureOn(context: Context): Boolean {
    // A missing key reads as 0, which counts as gestures off.
    return Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
}

/**
 * 判断是否存在虚拟 NavigationBar
 *
 * @return true: 存在Bar，false: 不存在
 */
private fun isNavigationBarVisibleOnScreen(context: Context): Boolean {
    // Compares the usable display size from getMetrics with the real size. Example: real
    // 1080x2400, usable 1080x2270, bar 130: 2270+130 is not above 2400, and the 130px gap gives
    // true. With usable 1080x2400, 2400+130 exceeds 2400 and the result is false.
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay

    val realDisplayMetrics = DisplayMetrics()
    display.getRealMetrics(realDisplayMetrics)
    val realHeight = realDisplayMetrics.heightPixels
    val realWidth = realDisplayMetrics.widthPixels

    val displayMetrics = DisplayMetrics()
    display.getMetrics(displayMetrics)
    val displayHeight = displayMetrics.heightPixels
    val displayWidth = displayMetrics.widthPixels

    // Only the long axis is tested against the bar height: height in portrait, width in landscape.
    if (displayHeight > displayWidth) {
        if ((displayHeight + context.getNavigationBarHeight()) > realHeight) {
            return false
        }
    } else if ((displayWidth + context.getNavigationBarHeight()) > realWidth) {
        return false
    }
    //判断导航栏偏移是否为0
    if (realWidth - displayWidth > 0) {
        return true
    }
    if (realHeight - displayHeight > 0) {
        return true
    }
    return false
}

/**
 * 某些手机导航栏会缩小化
 */
private fun isNavigationBarMinimized(context: Context): Boolean {
    // Vendor key in Settings.Global; when the key is absent it reads as 0, meaning not minimized.
    return Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0
}

/**
 * 某些手机NavigationBar会被迫常驻
 */
private fun isForceFsgNavBar(context: Context): Boolean {
    // Vendor key in Settings.Global; when the key is absent it reads as 0, meaning the bar is not
    // forced.
    return Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0
}

fun Context.getLocale(): Locale {
    // Takes the first configured locale and falls back to the JVM default when the list is empty.
    return ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.getDefault()
}

/**
 * 语言不同时更新资源配置中的Locale
 */
fun Context.updateLocale(locale: Locale) {
    // Only the language is compared, so switching en-US to en-GB does nothing. The resources' own
    // configuration object is changed in place and then pushed back through updateConfiguration.
    if (!getLocale().language.equals(locale.language, ignoreCase = true)) {
        resources.configuration.setLocale(locale)
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }
}

fun Context.getActionBarSize(): Int = theme.actionBarSize()

/**
 * Prefers the foreground activity's resources, falling back to the application's. An unknown id
 * throws Resources.NotFoundException.
 */
fun getAppResourceEntryName(@StringRes stringResId: Int): String {
    val activity = AppFrontBackHelper.currentActivity
    if (activity != null) {
        return activity.resources.getResourceEntryName(stringResId)
    }
    return AppHolder.instance.app.resources.getResourceEntryName(stringResId)
}

fun Context.isPackageInstalled(packageName: String?): Boolean {
    var appInfo: PackageInfo? = null
    // A null name is false without a lookup. An unknown package makes getPackageInfo throw, which
    // runCatching turns into false.
    return if (packageName == null) false else runCatching {
        appInfo = this.packageManager.getPackageInfo(packageName, 0)
        appInfo != null
    }.getOrDefault(false)
}

fun Context.copyToClipboard(text: CharSequence) {
    try {
        // Any failure, including a missing clipboard service, is printed and swallowed.
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The extension above also compiles to a static copyToClipboard(Context, CharSequence), so this
 * twin needs a different JVM name to avoid a signature clash.
 */
@JvmName("copyToClipboardOf")
fun copyToClipboard(context: Context, text: CharSequence) = context.copyToClipboard(text)

/**
 * 执行block，出现任何异常时返回null
 */
fun <T> safeInvoke(block: () -> T): T? {
    // Catches Throwable, errors included. A null result cannot distinguish a failure from a block
    // that legitimately returned null.
    return try {
        block()
    } catch (e: Throwable) {
        null
    }
}

/**
 * The anchor is the current activity's content container. With no current activity it is null and
 * showPopupToast returns without showing anything. A heightOffsetPX of 0 or less means the offset
 * is chosen automatically.
 */
fun showPopupStringToast(string: String, heightOffsetPX: Int = -1) {
    AppHandlers.runOnMainThread {
        val application = AppHolder.instance.app
        val activity = AppFrontBackHelper.currentActivity
        application.showPopupToast(string, activity?.getContentContainer(), heightOffsetPX)
    }
}

fun Context.showStringToast(string: String) {
    AppHandlers.runOnMainThread {
        showToast(string)
    }
}

fun showAppStringToast(string: String) {
    AppHandlers.runOnMainThread {
        AppHolder.instance.app.showToast(string)
    }
}

/**
 * The string is resolved inside the main-thread block, through getAppString, so it follows the
 * foreground activity's resources at display time.
 */
fun showAppResToast(@StringRes resId: Int) {
    AppHandlers.runOnMainThread {
        AppHolder.instance.app.showToast(getAppString(resId))
    }
}

fun Context.showResToast(@StringRes resId: Int) {
    AppHandlers.runOnMainThread {
        showToast(getAppString(resId))
    }
}

/**
 * Like showPopupStringToast, this shows nothing when there is no current activity to anchor to.
 */
fun showPopupAppResToast(@StringRes resId: Int, heightOffsetPX: Int = -1) {
    AppHandlers.runOnMainThread {
        val application = AppHolder.instance.app
        val text = getAppString(resId)
        val activity = AppFrontBackHelper.currentActivity
        application.showPopupToast(text, activity?.getContentContainer(), heightOffsetPX)
    }
}

/* Other forms the code calls the toasts above in. */

fun toast(text: String) = showAppStringToast(text)

fun toastRes(@StringRes resId: Int) = showAppResToast(resId)

fun toastShort(@StringRes resId: Int) = showAppResToast(resId)

fun Context.showToastRes(@StringRes resId: Int) = showResToast(resId)

/** Shows a refusal as a toast. */
fun showPromptToast(text: String) = showAppStringToast(text)

/**
 * A positive heightOffsetPX is used as the y offset as given. Otherwise, inside a DialogFragment
 * whose view is under 700dp, the offset is half its height minus 36dp. Example at density 3: a
 * 1200px view gives 600-108=492. In every other case the offset is 320dp.
 */
private fun Context.showPopupToast(text: String, v: View?, heightOffsetPX: Int = -1) {
    val rootView = v ?: return
    val dialogFragment = rootView.findFragment() as? DialogFragment
    val defaultHeightOffset = DensityUtils.dpToPx(this, 320f)

    var offset = if (heightOffsetPX > 0) {
        heightOffsetPX
    } else {
        if (dialogFragment?.view != null && dialogFragment.requireView().height < DensityUtils.dpToPx(700)) {
            dialogFragment.requireView().height / 2 - DensityUtils.dpToPx(36)
        } else {
            defaultHeightOffset
        }
    }

    // The previous popup is dismissed before a new one is built; a failure here, for example an
    // already detached window, is ignored.
    safeInvoke {
        toastWindow?.dismiss()
        toastWindow = null
    }

    try {
        val popupWindow = PopupWindow(this)
        popupWindow.enterTransition = Fade()
        popupWindow.exitTransition = Fade()
        // The window's own background is made transparent so that only common_toast_bg on the
        // content view is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))

        val contentView = FrameLayout(this)
        contentView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView.setPadding(
            DensityUtils.dpToPx(
                this,
                16f
            ), DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 16f), DensityUtils.dpToPx(this, 12f)
        )
        contentView.setBackgroundResource(R.drawable.common_toast_bg)

        val textView = TextView(this)
        textView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.includeFontPadding = false
        textView.text = text
        textView.setTextColor(Color.WHITE)
        textView.textSize = 14f
        textView.maxLines = 5
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER

        contentView.addView(textView)

        popupWindow.contentView = contentView

        // Width is capped at the screen's short side minus 48dp, while height spec 0 leaves the
        // height unconstrained. Locking minimumWidth to the measured width keeps the popup at that
        // size when shown.
        popupWindow.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                getScreenWidth() - DensityUtils.dpToPx(48),
                View.MeasureSpec.AT_MOST
            ), 0
        )
        val wMeasured = popupWindow.contentView.measuredWidth
        popupWindow.contentView.minimumWidth = wMeasured

        // The x offset centers the popup horizontally: on a 1080px screen with a 600px toast, x is
        // 240.
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, (getScreenWidth() - wMeasured) / 2, offset)

        toastWindow = popupWindow
        // Dismisses after 2000ms. toastWindow is cleared only if it still points at this popup, so
        // a newer toast shown meanwhile keeps its reference.
        popupWindow.contentView.postDelayed({
            safeInvoke {
                if (toastWindow == popupWindow) {
                    toastWindow = null
                }
                popupWindow.dismiss()
            }
        }, 2000)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * Targets the receiver when it is a FragmentActivity, else the current activity's FragmentManager
 * if that is a FragmentActivity. A plain current activity goes to ToastDialogHelper, and with no
 * activity nothing is shown. All exceptions are swallowed.
 */
private fun Context.showToast(text: String) {
    safeInvoke showToastInFragment@{
        val contextActivity = this as? FragmentActivity

        if (contextActivity != null) {
            CommonToastDialogFragment.show(text, contextActivity.supportFragmentManager)
        } else {
            val topActivity = AppFrontBackHelper.currentActivity

            if (topActivity is FragmentActivity) {
                CommonToastDialogFragment.show(text, topActivity.supportFragmentManager)
            } else {
                val activity = AppFrontBackHelper.currentActivity ?: return@showToastInFragment
                ToastDialogHelper.show(activity, text)
            }
        }
    }
}

fun dismissToastDialog() {
    AppHandlers.runOnMainThread {
        val topActivity = AppFrontBackHelper.currentActivity

        if (topActivity is FragmentActivity) {
            // Only the foreground activity is searched. A fragment under this tag is dismissed
            // only if it is a CommonToastDialogFragment, and dismissAllowingStateLoss lets this
            // run even after the activity's state has been saved.
            val toast = topActivity.supportFragmentManager.findFragmentByTag("CommonToastDialogFragment")

            if (toast is CommonToastDialogFragment) {
                toast.dismissAllowingStateLoss()
            }
        }
    }
}

/**
 * Resolved against the application context, so any activity-level theme does not apply.
 */
fun getAppColor(@ColorRes colorResId: Int): Int = ContextCompat.getColor(AppHolder.instance.app, colorResId)

fun Context.getColorCompat(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

fun getAppColorStateList(@ColorRes colorResId: Int): ColorStateList? =
    AppCompatResources.getColorStateList(AppHolder.instance.app, colorResId)

fun getAppDimenPixelSize(@DimenRes dimenResId: Int): Int =
    AppHolder.instance.app.resources.getDimensionPixelSize(dimenResId)

fun getAppInteger(@IntegerRes integerResId: Int): Int = AppHolder.instance.app.resources.getInteger(integerResId)

/**
 * Both bases are 1, so "50%" and "50%p" both yield 0.5.
 */
fun getAppFraction(@FractionRes fractionResId: Int): Float =
    AppHolder.instance.app.resources.getFraction(fractionResId, 1, 1)

fun Context.loadAnimation(@AnimRes animResId: Int): Animation = AnimationUtils.loadAnimation(this, animResId)

fun Context.getDimenPixelSize(@DimenRes dimenResId: Int): Int = resources.getDimensionPixelSize(dimenResId)

/**
 * Prefers the foreground activity's resources, which may carry a different locale from the
 * application's.
 */
fun getAppStringArray(@ArrayRes arrayResId: Int): Array<String> {
    val activity = AppFrontBackHelper.currentActivity
    if (activity != null) {
        return activity.resources.getStringArray(arrayResId)
    }
    return AppHolder.instance.app.resources.getStringArray(arrayResId)
}

/**
 * Id 0 returns null without a lookup. Load failures are printed and also give null.
 */
fun getAppDrawable(@DrawableRes drawableResId: Int): Drawable? {
    if (drawableResId == 0) {
        return null
    }
    return try {
        AppCompatResources.getDrawable(AppHolder.instance.app, drawableResId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Same rules as getAppDrawable, but it resolves against the receiver's theme and resources.
 */
fun Context.getDrawableCompat(@DrawableRes drawableResId: Int): Drawable? {
    if (drawableResId == 0) {
        return null
    }
    return try {
        AppCompatResources.getDrawable(this, drawableResId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Formatting follows String.format: a placeholder with no matching argument throws. With no args,
 * the raw string is returned.
 */
fun getAppString(
    @StringRes stringResId: Int,
    vararg args: Any,
): String {
    val activity = AppFrontBackHelper.currentActivity
    if (activity != null) {
        return activity.getString(stringResId, *args)
    }
    return AppHolder.instance.app.getString(stringResId, *args)
}

/**
 * quantity only selects the plural form under the locale's rules. It appears in the text only if
 * it is also passed in args.
 */
fun getAppQuantityString(
    @PluralsRes pluralsResId: Int,
    quantity: Int,
    vararg args: Any,
): String {
    val activity = AppFrontBackHelper.currentActivity
    if (activity != null) {
        return activity.resources.getQuantityString(pluralsResId, quantity, *args)
    }
    return AppHolder.instance.app.resources.getQuantityString(pluralsResId, quantity, *args)
}
