package unnamed

import android.view.View
import net.mikaelzero.mojito.MojitoView

/**
 * Receive callback when image display state changed
 */
interface PhotoViewerListener {
  /**
   * view的操控
   */
  fun onScaleChanged(deltaScale: Float)

  /**
   * view的点击
   */
  fun onSingleTap(mojitoView: MojitoView, x: Float, y: Float)

  /**
   * Receive long press event
   */
  fun onLongPress(activity: androidx.fragment.app.FragmentActivity?, imageView: View, x: Float, y: Float, position: Int)

  /**
   * Called when the selected page changed
   */
  fun onPageSelected(position: Int)

  /**
   * 图片加载成功后的回调
   */
  fun onPhotoLoad(mojitoView: MojitoView, isTarget: Boolean)

  /**
   * Called when the page scroll state changed
   */
  fun onPageScrollStateChanged(state: Int)

  /**
   * Called when the page settles.
   */
  fun onPageSettled(position: Int)

  // 图片拖动
  fun onDrag(view: View, dX: Float, dY: Float, position: Int)
}
