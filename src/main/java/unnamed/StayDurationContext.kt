/*
 * Measures how long a fragment's page stays visible. It adds up the time between each resume and
 * the next pause. Pauses and resumes arrive either from view-lifecycle callbacks registered on the
 * main thread or from onPauseStateChanged. Both paths update the same three fields. The paused
 * flag ensures that one visible stretch is added only once, even when both paths report the same
 * pause.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.valletia.ai.common.util.whenPausedOnce
import com.valletia.ai.common.util.whenResumedOnce

class StayDurationContext  : StayDurationAware {

    private var lastResumeMillis = 0L

    private var accumulatedMillis = 0L


    private var paused = false

    /**
     * The fragment argument is not used, and a single total is kept for each instance.
     */
    override fun addStayDuration(fragment: Fragment, duration: Long) {
        accumulatedMillis += duration
    }

    override fun getStayDuration(): Long {
        // While the page is visible, the time since the last resume is added live. For example,
        // with 5000 ms accumulated, a resume at 10000 and a current time of 12000, the result is
        // 7000.
        return if (paused) accumulatedMillis else accumulatedMillis + System.currentTimeMillis() - getResumeTime()
    }

    override fun setResumeTime(millis: Long) {
        lastResumeMillis = millis
    }

    override fun resetStayDuration(fragment: Fragment) {
        accumulatedMillis = 0L
    }

    override fun getResumeTime(): Long {
        return lastResumeMillis
    }


    /**
     * Registration is posted to the main handler, so the observer attaches on the main thread. It
     * then re-registers resume and pause callbacks every time the fragment gets a new, non-null
     * view lifecycle owner.
     */
    override fun registerStayDurationContext(fragment: Fragment) {
        AppHandlers.mainHandler().post {
            observeViewLifecycle(fragment, this)
        }
    }

    private fun observeViewLifecycle(fragment: Fragment, context: StayDurationContext) {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) {
            if (it != null) {
                fragment.viewLifecycleOwner.whenResumedOnce {
                    context.setResumeTime(System.currentTimeMillis())
                    context.paused = false
                }
                fragment.viewLifecycleOwner.whenPausedOnce {
                    // This guard stops double counting if onPauseStateChanged has already recorded
                    // this pause.
                    if (!context.paused) {
                        context.accumulatedMillis += System.currentTimeMillis() - context.getResumeTime()
                        context.paused = true
                    }
                }
            }
        }
    }

    override fun onPauseStateChanged(fragment: Fragment, isPaused: Boolean) {
        if (isPaused){
            if (!paused) {
                // 页面暂停，累计时长
                accumulatedMillis += System.currentTimeMillis() - getResumeTime()
                // 将页面标记为暂停状态
                paused = true
            }
        }
        else {
            // 页面恢复，更新恢复时间
            setResumeTime(System.currentTimeMillis())
            // 将页面标记为恢复状态
            paused = false
        }
    }
}
