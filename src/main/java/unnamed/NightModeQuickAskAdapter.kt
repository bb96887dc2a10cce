/*
 * Binds quick-ask question strings to data-bound item views. onCreateViewHolder inflates the item
 * layout and passes the adapter's nightMode to each holder, and onBindViewHolder sets the item on
 * that holder's binding. trackQuickAskClick sends an analytics event and posts the question on the
 * default EventBus.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.util.getActivity
import org.greenrobot.eventbus.EventBus

class NightModeQuickAskAdapter(private val nightMode: Boolean = false) :
    ItemBinder<NightModeQuickAskAdapter.QuickAskItem, NightModeQuickAskAdapter.QuickAskViewHolder>() {

    override fun onBindViewHolder(holder: QuickAskViewHolder, item: QuickAskItem) = holder.bind(item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): QuickAskViewHolder {
        val binding = ItemQuickAskBinding.inflate(inflater, parent, false)
        return QuickAskViewHolder(binding, nightMode)
    }

    class QuickAskItem(val quickAskQuestion: String) : Identifiable {
        /**
         * QuickAskItem is not a data class, so this id follows each instance's identity hash
         * rather than the question text.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class QuickAskViewHolder(val binding: ItemQuickAskBinding, private val nightMode: Boolean = false) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Hands the holder and its hosting activity to the layout so binding expressions can
            // reach them.
            binding.holder = this
            binding.activity = itemView.getActivity()
        }

        fun bind(item: QuickAskItem) {
            binding.item = item
            // Applies the item immediately rather than on the next frame, so a recycled view shows
            // no stale text.
            binding.executePendingBindings()
        }

        fun trackQuickAskClick() {
            // With no bound item, both the analytics event and the posted QuickAskEvent carry an
            // empty string.
            val content = binding.item?.quickAskQuestion ?: ""
            AnalyticsEvent("chat_quick_ask_click")
                .putString("content", content).send()
            EventBus.getDefault()
                .post(QuickAskEvent(binding.item?.quickAskQuestion ?: ""))
        }

    }

}
