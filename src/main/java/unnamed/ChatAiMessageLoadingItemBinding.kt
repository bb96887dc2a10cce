/*
 * Binds the loading row: the hint text follows the LoadingItem's observable text, and the Lottie
 * view is exposed as lottieView, which nothing here starts or stops.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.airbnb.lottie.LottieAnimationView
import com.valletia.ai.business.chat.impl.R

/** Binding of chat_ai_message_loading_item: the animation and hint shown while a reply is awaited. */
class ChatAiMessageLoadingItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    val lottieView: LottieAnimationView = root.findViewById(R.id.lottieView)
    val loadingHint: TextView = root.findViewById(R.id.loadingHint)

    /**
     * Setting an item stores it and drops the previous item's observations; a non-null item then
     * has its text observed into loadingHint, while null leaves the hint as it was.
     */
    var item: LoadingItemBinder.LoadingItem? = null
        set(value) {
            field = value
            unbindAll()
            value ?: return
            bindLive(value.text) { loadingHint.text = it }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatAiMessageLoadingItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_ai_message_loading_item, parent, attach))
    }
}
