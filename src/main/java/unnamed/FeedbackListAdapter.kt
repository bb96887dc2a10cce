/*
 * Shows a list of feedback reasons as RecyclerView rows through ItemBinder. onCreateViewHolder
 * inflates each row and gives the holder the click callback, and onBindViewHolder passes the item
 * to that holder. The holder hands display and selection to a ChatFeedbackBinder controller. Each
 * FeedbackItem carries its own observable selection flag, starting false, and notifySelected
 * passes the controller's currently selected item, if there is one, to onItemClicked.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.util.getActivity

class FeedbackListAdapter(
    private val onItemClicked: (FeedbackItem) -> Unit,
) : ItemBinder<FeedbackListAdapter.FeedbackItem, FeedbackListAdapter.FeedbackViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FeedbackViewHolder {
        val view = inflater.inflate(R.layout.chat_feedback_list_item, parent, false)
        return FeedbackViewHolder(view, onItemClicked)
    }

    class FeedbackItem(
        val reason: String,
    ) : Identifiable, Selectable {
        override val selected: MutableObservable<Boolean> = MutableObservable(false)
        val label: String = reason
        /**
         * The class does not override hashCode, so the id follows object identity: two items with
         * the same reason get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

    class FeedbackViewHolder(
        view: View,
        private val onItemClicked: (FeedbackItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Created once per holder, with the activity and the holder set before the first bind
         * reaches the controller.
         */
        private val controller = ChatFeedbackBinder.create(view).also {
            it.setActivity(view.getActivity())
            it.setHolder(this)
        }
        fun bind(item: FeedbackItem) {
            controller.bind(item)
            controller.refresh()
        }
        fun notifySelected() {
            controller.getSelectedItem()?.also(onItemClicked)
        }
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, item: FeedbackItem) {
        holder.bind(item)
    }
}
