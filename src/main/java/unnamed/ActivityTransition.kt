/*
 * Pairs an enter animation with an exit animation, with the enabled flag fixed to true. Default
 * holds two ready-made pairs: from the bottom and from the right.
 */
package unnamed

import com.valletia.ai.common.util.R

/**
 * The enabled transitions: the page slides in from the bottom or from the right, and back out.
 */
class ActivityTransition(enterAnim: Int, exitAnim: Int) : TransitionConfig(true, enterAnim, exitAnim) {
    object Default {
        val Bottom = ActivityTransition(R.anim.common_slide_in_bottom, R.anim.common_slide_out_bottom)
        val Right = ActivityTransition(R.anim.common_slide_in_right, R.anim.common_slide_out_right)
    }
}
