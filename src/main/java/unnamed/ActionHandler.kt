/*
 * Lets one ActionCallback serve many views. Each view gets its own handler with a fixed sourceId,
 * and a click forwards that id along with the view.
 */
package unnamed

import android.view.View

/** A binding's View.OnClickListener that reports which bound view ([sourceId]) was clicked. */
class ActionHandler(private val callback: ActionCallback, private val sourceId: Int) : View.OnClickListener {
    interface ActionCallback {
        fun onAction(sourceId: Int, view: View)
    }

    override fun onClick(view: View) = callback.onAction(sourceId, view)
}
