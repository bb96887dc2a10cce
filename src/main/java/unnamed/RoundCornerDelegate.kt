/*
 * Holds a night-mode flag for the view given to initAttrs and redraws that view when the flag
 * changes; ThemeColors supplies a fixed selection colour.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Keeps a themed view's night mode. */
class RoundCornerDelegate<V : View> : ThemeAware<V> {
    private var nightMode = false
    private var view: V? = null

    override fun isNightMode(): Boolean = nightMode

    override fun setIsNightMode(isNightMode: Boolean) {
        nightMode = isNightMode
        // Before initAttrs runs, the view is null, so only the flag is stored.
        view?.invalidate()
    }

    override fun initAttrs(view: V, context: Context, attrs: AttributeSet?) {
        this.view = view
    }
}

/** The colours text selection is drawn in. */
object ThemeColors {
    fun selectionColor(): Int = 0x665B5BF6
}
