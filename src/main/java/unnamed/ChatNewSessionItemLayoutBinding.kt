/*
 * Binds the new-session row to a NewSessionItemBinder.Item: the title and time are copied once,
 * while the divider and the title's weight follow the item's observable values.
 */
package unnamed

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R

/** Binding of chat_new_session_item_layout: the mark where a new chat starts. */
class ChatNewSessionItemLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    val divider: View = root.findViewById(R.id.newSessionDivider)
    val title: TextView = root.findViewById(R.id.newSessionTitle)
    val time: TextView = root.findViewById(R.id.newSessionTime)

    var activity: Activity? = null

    /**
     * Stores the item, drops the previous item's observations, then binds the new one; a null item
     * leaves the texts as they were.
     */
    var item: NewSessionItemBinder.Item? = null
        set(value) {
            field = value
            unbindAll()
            value ?: return
            title.text = value.title
            time.text = value.time
            // Null counts as hidden.
            bindLive(value.dividerVisible) { divider.visibility = if (it == true) View.VISIBLE else View.GONE }
            // A selected title is bold; null or false gives normal weight.
            bindLive(value.selected) { title.setTypeface(null, if (it == true) Typeface.BOLD else Typeface.NORMAL) }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatNewSessionItemLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_new_session_item_layout, parent, attach))
    }
}

/** The new-session row's other name. */
typealias NewSessionItemBinding = ChatNewSessionItemLayoutBinding
