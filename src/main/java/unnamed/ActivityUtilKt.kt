/*
 * Extension helpers for Activity, Window, Dialog and FragmentActivity that set status and
 * navigation bar colours and systemUiVisibility flags, read those flags back, find fragments and
 * the content view, and check whether an activity is still alive. The bar helpers write straight
 * to the window's decor view, so a later call can add to or overwrite flags set by an earlier one.
 * applyTransparentStatusBar replaces the whole flag set, while the other setters OR in or mask out
 * single bits. The lifecycle helpers register callbacks on the application held by AppHolder.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valletia.ai.common.util.windowLightNavigationBar
import com.valletia.ai.common.util.windowLightStatusBar

fun Activity.applyStatusBarFromTheme() {
    applyTransparentStatusBar(window, theme)
}

// Draws content behind a transparent status bar, taking light bar icons from the theme.
fun applyTransparentStatusBar(window: Window, theme: Resources.Theme) {
    // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the insets
    // steady as the bars show or hide.
    var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (theme.windowLightStatusBar()) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    // The light navigation bar flag exists only from API 26, so older versions skip it.
    if (theme.windowLightNavigationBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

    // Assigns rather than ORs, so flags set earlier on this decor view, such as fullscreen, are
    // dropped.
    window.decorView.systemUiVisibility = flags
    // A translucent status bar would override statusBarColor, and DRAWS_SYSTEM_BAR_BACKGROUNDS is
    // needed before the colour set below is drawn.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.setStatusBarColor(true)
}

fun Activity.setNavigationBarTransparent() {
    applyTransparentNavigationBar(this.window)
}

fun applyTransparentNavigationBar(window: Window) {
    // From API 29 the system may draw a contrast scrim over a transparent navigation bar; turning
    // enforcement off keeps the bar fully clear.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.isNavigationBarContrastEnforced = false
    window.navigationBarColor = Color.TRANSPARENT
    // ORs onto the existing flags, so earlier status bar settings survive.
    window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

// Keeps the callback registered until the action returns true.
inline fun onNextActivityResumed(crossinline action: (Activity) -> Boolean) {
    // crossinline is needed because the action is called from inside the callback object rather
    // than from this function's body. The callback runs on every resume, not just the next one,
    // until the action returns true.
    AppHolder.instance.app.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            if (action(activity)) {
                AppHolder.instance.app.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })
}

// Keeps the callback registered until the action returns true.
inline fun onNextActivityStarted(crossinline action: (Activity) -> Boolean) {
    // Same pattern as onNextActivityResumed, but triggered by onActivityStarted.
    AppHolder.instance.app.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (action(activity)) {
                AppHolder.instance.app.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })
}

inline fun disableOverlayTransitions(window: Window) {
    window.sharedElementsUseOverlay = false
    window.allowReturnTransitionOverlap = false
    window.allowEnterTransitionOverlap = false
}

inline fun <reified T : Fragment> FragmentActivity.findFragmentById(id: Int): T? {
    return supportFragmentManager.findFragmentById(id) as? T
}

inline fun <reified T : Fragment> FragmentActivity.findFragmentByTag(tag: String): T? {
    return supportFragmentManager.findFragmentByTag(tag) as? T
}

fun Activity.getContentContainer(): FrameLayout {
    return findViewById(android.R.id.content)
}

val Activity.contentView: View?
    get() = getContentContainer().run {
        // Gives the view passed to setContentView, or null when the content frame has no children
        // yet.
        if (childCount < 1) null else getChildAt(0)
    }

fun Activity.getLaunchIntent(): Intent? {
    return packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.apply {
        if (!this.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        `package` = null
        // NEW_TASK together with RESET_TASK_IF_NEEDED starts the app the way a launcher tap does
        // and reuses an existing task if there is one.
        addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

fun FragmentActivity.getAliveActivityOrNull(): FragmentActivity? {
    return if (isFinishing || isDestroyed) null else this
}

fun Activity?.isFullscreen(): Boolean {
    // A null activity or window reads as flags 0, so the result is false.
    return (this?.window?.decorView?.systemUiVisibility ?: 0) and FULLSCREEN_FLAG != 0
}

inline fun Activity?.isLightStatusBar(): Boolean {
    val window = this?.window ?: return false
    return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
}

fun Activity.isActivityAlive() = !isFinishing && !isDestroyed

fun Activity.isDarkStatusBar(): Boolean {
    val window = this.window ?: return false
    // Counts as dark only when the light-icon bit is clear and the bar colour is transparent; a
    // solid bar colour gives false even with the bit clear.
    return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0 && window.statusBarColor == Color.TRANSPARENT
}

val Activity.isTranslucentTheme: Boolean
    get() {
        val attrs = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        val isTranslucent = attrs.getBoolean(0, false)
        // The TypedArray must be recycled after reading; a theme without the attribute yields
        // false.
        attrs.recycle()
        return isTranslucent
    }

fun FragmentActivity.ifAlive(action: FragmentActivity.() -> Unit) {
    getAliveActivityOrNull()?.action()
}

fun Activity.setDarkStatusBar() =
    this.window.clearLightStatusBar()

fun Window.clearLightStatusBar() {
    // Masks out only the light status bar bit and leaves the other flags as they were.
    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

fun Activity.setFullscreen(value: Boolean) {
    val window = this.window
    // Sets or clears a single bit: with value false, flags 0x2004 become 0x2000, and the light
    // status bar bit is kept.
    window.decorView.systemUiVisibility =
        if (value) window.decorView.systemUiVisibility or FULLSCREEN_FLAG else window.decorView.systemUiVisibility and FULLSCREEN_FLAG.inv()
}

fun Activity.setLightStatusBar() =
    this.window.setLightStatusBar()

inline fun Window.setLightStatusBar() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/**
 * Evaluates to Unit when the activity has no window, so the call does nothing then.
 */
inline fun Activity.setStatusBarColor(transparent: Boolean, color: Int = Color.WHITE) =
    window?.setStatusBarColor(transparent, color) ?: Unit

inline fun Dialog.setStatusBarColor(transparent: Boolean, color: Int = Color.WHITE) =
    window?.setStatusBarColor(transparent, color) ?: Unit

fun Window.setStatusBarColor(transparent: Boolean, color: Int = Color.WHITE) {
    statusBarColor = if (transparent) Color.TRANSPARENT else color
}

private const val FULLSCREEN_FLAG = View.SYSTEM_UI_FLAG_FULLSCREEN

/**
 * Colours the status bar; [isLiteTheme] (a light bar) asks for dark status icons.
 */
fun setActivityStatusBarColor(activity: Activity, isLiteTheme: Boolean, color: Int) {
    // Paints a solid colour first and then picks the icon contrast: a light theme gets dark icons
    // through the light status bar flag.
    activity.setStatusBarColor(false, color)
    if (isLiteTheme) activity.setLightStatusBar() else activity.setDarkStatusBar()
}

fun setActivityStatusBarColorWithDefaults(activity: Activity, isLiteTheme: Boolean = true, color: Int = Color.WHITE) =
    setActivityStatusBarColor(activity, isLiteTheme, color)
