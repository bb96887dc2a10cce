/*
 * Default construction disables transitions, with both animations 0; the class is open so
 * subclasses can supply other values, and create() returns the default.
 */
package unnamed

import androidx.annotation.AnimRes

/**
 * An activity's enter and exit animations; applied by BaseActivity only when [enabled].
 */
open class TransitionConfig(
    val enabled: Boolean = false,
    @AnimRes val enterAnim: Int = 0,
    @AnimRes val exitAnim: Int = 0,
) {
    companion object {
        fun create(): TransitionConfig = TransitionConfig()
    }
}
