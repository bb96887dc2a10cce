package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R

/** Binding of chat_notification_item: a notice card with its link. */
class ChatNotificationItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    val content: TextView = root.findViewById(R.id.notificationContent)
    val link: TextView = root.findViewById(R.id.notificationLink)

    var activity: Activity? = null

    var viewHolder: NotificationItemBinder.ViewHolder? = null
        set(value) {
            field = value
            link.setOnClickListener { value?.onLinkClick() }
        }

    var item: NotificationItemBinder.NotificationItem? = null
        set(value) {
            field = value
            unbindAll()
            value ?: return
            bindLive(value.contentText) { content.text = it }
            bindLive(value.getLinkInfo()) {
                link.text = it?.title ?: it?.url
                link.visibility = if (it?.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatNotificationItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_notification_item, parent, attach))
    }
}

/** The notice row's other name. */
typealias NotificationItemBinding = ChatNotificationItemBinding
