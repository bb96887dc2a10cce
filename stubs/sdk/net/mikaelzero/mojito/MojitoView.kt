/*
 * Stand-in for the image viewer library Mojito's view (net.mikaelzero.mojito.MojitoView), which no
 * public registry serves. The app only names it in its photo viewer callbacks (PhotoViewerListener):
 * a plain frame that holds the shown image.
 */
package net.mikaelzero.mojito

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MojitoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
