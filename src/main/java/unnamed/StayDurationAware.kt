/*
 * Only declares the operations, with no defaults. An implementer supplies the accumulation of
 * durations, the resume-time bookkeeping and the per-fragment registration and reset.
 */
package unnamed

import androidx.fragment.app.Fragment

/** Counts how long a fragment has been shown (StayDurationContext). */
interface StayDurationAware {
    fun addStayDuration(fragment: Fragment, duration: Long)

    fun getStayDuration(): Long

    fun setResumeTime(millis: Long)

    fun resetStayDuration(fragment: Fragment)

    fun getResumeTime(): Long

    fun registerStayDurationContext(fragment: Fragment)

    fun onPauseStateChanged(fragment: Fragment, isPaused: Boolean)
}
