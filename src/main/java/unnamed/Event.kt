/*
 * Declares the two hooks a tracked page implements: reading its current stay time, and resetting
 * that time once it has been reported.
 */
package unnamed

import com.valletia.ai.common.ui.fragment.ContainerFragment

/**
 * A page that reports its visits (PageEventContext): how long it has been shown, and the reset of
 * that count once reported.
 */
abstract class Event : ContainerFragment(), PageListener {
    abstract fun stayDuration(): Long

    abstract fun resetTracking(page: Event)
}
