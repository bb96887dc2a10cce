/*
 * Adds two behaviours to a page fragment once attach runs on it. Each requested child fragment
 * result key gets a listener tied to the view lifecycle, and resume and pause events time how long
 * the view stays on screen. attach casts its receiver to FragmentHost and does nothing if the cast
 * fails.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * A page that takes results from the dialogs it shows and reports how long it stayed on screen.
 * Implemented by delegation to [LifecycleDelegate]; the page calls [attach] once its view exists.
 */
interface FragmentHost {
    /** The child fragment results the page listens for. */
    val resultRequests: MutableList<ResultRequest>
        get() = mutableListOf()

    /** Told each time the page leaves the screen how long, in ms, it was shown. */
    fun reportPageStay(duration: Long) {}

    fun Fragment.attach()
}

/** A child fragment result the page listens for under [key]. */
class ResultRequest(val key: String, val onResult: (Bundle) -> Unit) {
    companion object {
        fun of(key: String, onResult: (Bundle) -> Unit) = ResultRequest(key, onResult)
    }
}

class LifecycleDelegate : FragmentHost {
    override fun Fragment.attach() {
        val host = this as? FragmentHost ?: return
        // The listeners are scoped to viewLifecycleOwner, so they end with the view, and a
        // recreated view needs attach again.
        host.resultRequests.forEach { request ->
            childFragmentManager.setFragmentResultListener(request.key, viewLifecycleOwner) { _, result ->
                request.onResult(result)
            }
        }
        // A shownAt of 0 means not timing, so a pause without a resume before it reports nothing.
        // Example: a resume at 1000 ms and a pause at 4500 ms report 3500.
        var shownAt = 0L
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                shownAt = SystemClock.elapsedRealtime()
            } else if (event == Lifecycle.Event.ON_PAUSE && shownAt > 0) {
                host.reportPageStay(SystemClock.elapsedRealtime() - shownAt)
                shownAt = 0L
            }
        })
    }
}
