/*
 * An image view that also stores an AvatarState. The state starts as IDLE and changes only through
 * setAvatarState, which records it without redrawing.
 */
package com.valletia.ai.common.ui.view.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.AvatarState

/** A user's or character's avatar image ("avatarUrl"), with the [AvatarState] it is bound to. */
class AvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var state: AvatarState = AvatarState.IDLE
        private set

    fun setAvatarState(state: AvatarState) {
        this.state = state
    }
}
