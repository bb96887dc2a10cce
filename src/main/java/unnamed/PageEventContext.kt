/*
 * Measures how long a page stays visible. Once onTimeout supplies an Event, the page's view
 * lifecycle is observed. Resuming cancels a pending tick, and pausing schedules one after
 * DelayedCallback.DEFAULT_DELAY_MS. When the tick runs, the listener gets the stay duration and
 * the page's tracking is reset, so a pause that ends in a resume within the delay reports nothing.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valletia.ai.common.util.whenPaused
import com.valletia.ai.common.util.whenResumed

class PageEventContext : DelayedCallback{
    var page : Event ?= null;
    var pageListener: PageListener?=null;
    private var lastPauseTime:Long = 0
    private val tickRunnable= Runnable {
        tick()
    }
    private fun tick() {
        // Reports 0 when no page has been set.
        pageListener?.onPageLeave(page?.stayDuration()?:0L)
        page?.let { it.resetTracking(it) }
    }
    override fun onTimeout(event: Event) {
        pageListener= event;
        page=event
        // The action runs for each new view lifecycle owner and adds resume and pause hooks for
        // it.
        event.viewLifecycleOwnerLiveData.observe(event, Observer(FragmentViewCreatedAction()))
    }
    private inner class FragmentViewCreatedAction : (LifecycleOwner?) -> Unit{
        override fun invoke(owner: LifecycleOwner?) {
            if(owner==null) return;
                whenResumed(owner){
                    pageListener?.onPageResume()
                }
                whenResumed(owner) {
                    AppHandlers.handler()
                        .removeCallbacks(tickRunnable)
                }

                whenPaused(owner){
                    lastPauseTime= System.currentTimeMillis()
                    AppHandlers.handler()
                        .postDelayed(tickRunnable, DelayedCallback.DEFAULT_DELAY_MS);
                }
        }

    }
}
