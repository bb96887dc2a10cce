/*
 * Data-binding adapter that opens or closes a SwipeRevealLayout with the bound SlideStatus mode,
 * then resets consumed; a null status does nothing.
 */
package unnamed

import androidx.databinding.BindingAdapter
import com.valletia.ai.resources.bean.ui.widget.swipereveallayout.SwipeRevealLayout

@BindingAdapter("slideStatus")
fun setSlideStatus(view: SwipeRevealLayout, slideStatus: SlideStatus?) {
    if (slideStatus != null) {
        // Acts only when the states differ, so rebinding an unchanged status calls neither open
        // nor close.
        if (slideStatus.isOpen && !view.isOpened) {
            //打开
            view.open(slideStatus.mode)
        } else if (!slideStatus.isOpen && view.isOpened) {
            //关闭
            view.close(slideStatus.mode)
        }
        //标记后，改变状态前
        slideStatus.consumed = false
    }
}
