/*
 * Data-binding adapters that pass an AvatarView its image URL, optional load callbacks and display
 * state from layout attributes.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.databinding.BindingAdapter
import com.valletia.ai.common.ui.view.avatar.AvatarView
import com.valletia.ai.common.util.loadImage

/**
 * 头像加载 binding adapter
 */
@BindingAdapter(
    value = ["avatarUrl", "failedListener", "successListener"],
    requireAll = false
)
/**
 * With requireAll false, any attribute may be set alone, and unset listeners arrive as null; the
 * image is circle-cropped in every case.
 */
fun bindAvatar(
    view: AvatarView,
    avatarUrl: String?,
    failedListener:((e: Exception) -> Unit)? = null,
    successListener:((drawable: Drawable) -> Unit)? = null
) {
    view.loadImage(avatarUrl, circleCrop = true, failedListener = failedListener, successListener =  successListener)
}

@BindingAdapter(
    value = ["avatarState"]
)
/**
 * A null state falls back to AvatarState.IDLE, so clearing the bound value resets the view.
 */
fun bindAvatarState(view: AvatarView, avatarState: AvatarState?){
    view.setAvatarState(avatarState ?: AvatarState.IDLE)
}
