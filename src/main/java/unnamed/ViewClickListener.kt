/*
 * A single-method fun interface, so a Kotlin lambda can be passed wherever it is expected.
 */
package unnamed

import android.view.View

/** A click that [ClickBindingAdapter.setClick] delivers, fast repeats dropped. */
fun interface ViewClickListener {
    fun onClick(view: View)
}
