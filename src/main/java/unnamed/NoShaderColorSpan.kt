/*
 * Background color span that strips the paint's shader.
 */
package unnamed

import android.text.TextPaint
import android.text.style.BackgroundColorSpan

/**
 * 不加shader的bgspan
 */
class NoShaderColorSpan(val color: Int) : BackgroundColorSpan(color) {

  override fun updateDrawState(textPaint: TextPaint) {
    // Clearing the shader first means text drawn with this paint uses no shader.
    textPaint.shader = null
    super.updateDrawState(textPaint)
  }
}
