/*
 * Keeps at most one watermark view. It is held weakly so a destroyed page can still be collected.
 * show places the view on top of an activity's content frame with the user's uid, or the userId
 * when uid is null. While the view sits in that same frame it is reused and only its text changes.
 * Otherwise clear removes the old view, and a new one is inflated and added.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletia.ai.common.ui.view.WaterMarkView
import com.valletia.ai.common.util.R
import java.lang.ref.WeakReference

/**
 * The chat's watermark: the logged-in user's id drawn faintly across the page (chat_watermark), over
 * the content and untouchable.
 */
object WatermarkHelper {
    private var shown = WeakReference<WaterMarkView>(null)

    /**
     * A view that is detached from the window and has no parent is treated as gone.
     */
    fun current(): WaterMarkView? = shown.get()?.takeIf { it.isAttachedToWindow || it.parent != null }

    /** Shows the watermark on the context's page; without a logged-in user there is nothing to show. */
    fun show(context: Context?) {
        val activity = getActivity(context) ?: return
        val text = ServiceLocator.get(LoginService::class.java).user?.let { it.uid ?: it.userId }
        if (text.isNullOrEmpty()) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Reuse requires the same content frame. A watermark left on another activity fails this
        // test and is cleared before the new view is added.
        val view = current()?.takeIf { it.parent === content } ?: (LayoutInflater.from(activity)
            .inflate(R.layout.chat_watermark, content, false) as WaterMarkView).also {
            clear()
            it.isClickable = false
            it.isFocusable = false
            // Added as the last child and sized to match the parent, so it draws over every
            // existing child of the page.
            content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            shown = WeakReference(it)
        }
        // The text is set on every call, so a reused view picks up a changed uid.
        view.setText(text)
    }

    fun clear() {
        shown.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = WeakReference(null)
    }

}
