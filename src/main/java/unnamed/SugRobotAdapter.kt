/*
 * Shows suggestion rows in an impression-tracking list. Binding a row whose item has a robot logs
 * a show event and loads the robot's avatar with Glide. sendClickEvent logs a click event for
 * robot items and posts a SuggestionMatch on the default EventBus.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valletia.ai.common.impr.ImpressionAdapter
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.util.findLifecycleOwner
import com.valletia.ai.common.util.setVisibleIfNotNull
import com.bumptech.glide.Glide
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.impr.ImpressionItem
import org.greenrobot.eventbus.EventBus

class SugRobotAdapter(impressionManager: ImpressionManager) : ImpressionAdapter<SugRobotAdapter.SugItem, SugRobotAdapter.SugViewHolder>(impressionManager) {
    
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SugViewHolder {
        val binding = SugRobotItemBinding.inflate(inflater)
        return SugViewHolder(binding)
    }
    
    override fun onBindItem(holder: SugViewHolder, item: SugItem) {
        super.onBindItem(holder, item)
        holder.binding.item = item
        // Runs on every bind, so a row that scrolls back into view logs the show event again.
        item.robotBean?.let { robot ->
            AnalyticsHelper.track(AnalyticsEvent("sug_robot_show"), robot).send()
            //头像
            holder.binding.avatarView.setVisibleIfNotNull()
            Glide.with(holder.binding.avatarView)
                .load(robot.avatar)
                .into(holder.binding.avatarView)
            
        }
        // Pushes the new item to the views at once, so a recycled row doesn't briefly show the old
        // item's data.
        holder.binding.executePendingBindings()
    }
    
    class SugItem(val sugContent: String, val robotBean: RobotBean? = null, val fromMatched: Boolean = false) :
        Identifiable, ImpressionItem by ImpressionItemState("") {
        /**
         * SugItem doesn't override hashCode, so the id follows object identity, and a newly built
         * item with the same content gets a new id.
         */
        override val id: Long get() = hashCode().toLong()
    }
    
    class SugViewHolder(val binding: SugRobotItemBinding) : ImpressionAdapter.ImpressionViewHolder<SugItem>(binding.root) {
        init {
            binding.holder = this
            binding.lifecycleOwner = itemView.findLifecycleOwner()
        }
        
        fun sendClickEvent() {
            val item = binding.item
            
            item?.robotBean?.let { robot ->
                AnalyticsHelper.track(AnalyticsEvent("sug_robot_click"), robot).send()
            }
            
            // Posts even when no item is bound, using empty text, a null robot and false for
            // fromMatched.
            EventBus.getDefault().post(
                SuggestionMatch(
                    item?.sugContent ?: "", item?.robotBean, item?.fromMatched ?: false
                )
            )
        }
    }
}
