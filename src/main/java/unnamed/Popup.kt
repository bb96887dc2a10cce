/*
 * Contract for showing a popup anchored to a view, with a tap callback.
 */
package unnamed

import android.view.View

/** A small popup shown below [anchor]; [onClick] runs when its content is tapped. */
interface Popup {
    fun show(anchor: View, onClick: () -> Unit)
}
