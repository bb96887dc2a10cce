package unnamed

import android.view.View
import com.valletia.ai.common.util.isFastClick

/** Binds clicks to a view, dropping a second tap that comes too fast after the first. */
object ClickBindingAdapter {
    @JvmStatic
    fun setClick(view: View, listener: ViewClickListener?) {
        if (listener == null) {
            view.setOnClickListener(null)
            return
        }
        view.setOnClickListener { if (!it.isFastClick()) listener.onClick(it) }
    }
}
