package unnamed

import android.view.View

/** A binding's click listener that reports which bound view ([sourceId]) was clicked. */
class ClickHandler(private val callback: ClickCallback, private val sourceId: Int) : ViewClickListener {
    interface ClickCallback {
        fun onClicked(sourceId: Int, view: View)
    }

    override fun onClick(view: View) = callback.onClicked(sourceId, view)
}
