/*
 * Reads the theme's light-status-bar attribute and either sets or clears that flag on the window,
 * so the window never keeps a stale value.
 */
package unnamed

import android.content.res.Resources
import android.view.Window
import com.valletia.ai.common.util.windowLightStatusBar

/** Gives a dialog's window the status bar icons its theme asks for. */
fun applyWindowTheme(window: Window, theme: Resources.Theme) {
    if (theme.windowLightStatusBar()) window.setLightStatusBar() else window.clearLightStatusBar()
}
