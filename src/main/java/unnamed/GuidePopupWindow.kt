/*
 * Shows one guide bubble at a time as a drop-down under an anchor view and points its arrow at the
 * anchor. show binds the GuideParam into the inflated layout, measures it and shows it at the
 * param's offsets. Just before the content first draws, positionArrowAction computes arrowOffset
 * and binds the param again. The popupWindow field is the shared state: dismiss clears it at once,
 * and the dismiss listener clears it 300 ms later.
 */
package unnamed

import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.doOnPreDraw
import com.valletia.ai.common.util.AppFrontBackHelper

class GuidePopupWindow {

    private var popupWindow: PopupWindow? = null

    private fun clearPopupWindow() {
        popupWindow = null
    }

    /**
     * Returns true only when a popup was held and has now been dismissed and dropped.
     */
    fun dismiss(): Boolean {
        popupWindow?.let {
            it.dismiss()
            popupWindow = null
            return true
        }
        return false
    }

    /**
     * 显示引导弹出窗口
     * @param anchorView 锚点视图
     * @param guidePositionParams 位置参数对象 [GuideParam]
     * @param onContentClick 内容点击回调
     */
    fun show(
        anchorView: View,
        guidePositionParams: GuideParam,
        onContentClick: () -> Unit = {}
    ) {
        // A call while a popup is held acts as a toggle: it closes that popup and shows nothing
        // new.
        if (dismiss()) return
        val context = anchorView.context
        val popupWindow = PopupWindow(context)
        popupWindow.enterTransition = Fade()
        popupWindow.exitTransition = Fade()
        popupWindow.setBackgroundDrawable(null)

        val arrowPadding = 14f.dpToPxInt()
        val guideWidth = 20f.dpToPxInt()
        val guideHeight = 12f.dpToPxInt()

        val contentView = GuidePopupBinding.inflate(LayoutInflater.from(context))
        popupWindow.contentView = contentView.root
        popupWindow.setOnDismissListener { AppHandlers.handler().postDelayed({ clearPopupWindow() }, 300) }
        popupWindow.contentView.setOnClickListener {
            onContentClick()
            dismiss()
        }
        // Waits for the content's layout so that the arrow view has real bounds when the offset is
        // computed.
        popupWindow.contentView.doOnPreDraw { positionArrowAction(anchorView, contentView, guidePositionParams) }
        with(popupWindow) {
            isFocusable = false
            isOutsideTouchable = true
        }
        contentView.setParam(guidePositionParams)
        contentView.executePendingBindings()
        popupWindow.contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        AppFrontBackHelper.runWhenForeground {
            popupWindow.showAsDropDown(anchorView, guidePositionParams.xOffset, guidePositionParams.yOffset)
        }

        // Stored before the foreground callback runs, so a later show or dismiss can find this
        // popup even if it has not been shown yet.
        this.popupWindow = popupWindow
    }

    /**
     * 定位箭头动作
     * @param anchorView 锚点视图
     * @param binding 布局绑定对象
     * @param guidePositionParams 位置参数
     */
    private fun positionArrowAction(
        anchorView: View,
        binding: GuidePopupBinding,
        guidePositionParams: GuideParam
    ) {
        val anchorBounds = getAnchorViewBounds(anchorView)
        val arrowBounds = getAnchorViewBounds(binding.guideArrow)
        // The middle term reduces to anchor.right, so this is the arrow's centre minus
        // anchor.right plus half the anchor's width. For example, arrow 100..120 and anchor
        // 200..300 give 110 - 300 + 50 = -140.
        guidePositionParams.arrowOffset = (((arrowBounds.left + arrowBounds.right) / 2) - ((anchorBounds.right * 2) / 2) + (anchorBounds.width() / 2))
        binding.setParam(guidePositionParams)
        binding.executePendingBindings()
    }
}
