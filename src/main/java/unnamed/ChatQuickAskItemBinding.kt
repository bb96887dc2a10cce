package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R

/** Binding of chat_quick_ask_item: a question offered under a file's summary; a tap asks it. */
class ChatQuickAskItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val quickAskTv: TextView = root.findViewById(R.id.quickAskTv)

    var activity: Activity? = null

    var holder: NightModeQuickAskAdapter.QuickAskViewHolder? = null
        set(value) {
            field = value
            quickAskTv.setOnClickListener { value?.trackQuickAskClick() }
        }

    var item: NightModeQuickAskAdapter.QuickAskItem? = null
        set(value) {
            field = value
            quickAskTv.text = value?.quickAskQuestion
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatQuickAskItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_quick_ask_item, parent, attach))
    }
}

/** The quick-ask row's other name. */
typealias ItemQuickAskBinding = ChatQuickAskItemBinding
