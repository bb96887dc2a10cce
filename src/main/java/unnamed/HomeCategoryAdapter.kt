/*
 * Shows a category's bots as rows, each bound through data binding to a RobotItem that wraps one
 * Bot together with its category name and position. Every item also serves as its own impression
 * item: it builds one ImpressionEvent from its event parameter map and forwards every
 * ImpressionItem call to it. A tap reaches the row through the binding, which calls notifyClick,
 * and that passes the holder to the click callback given to the adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.common.impr.ImpressionAdapter
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.impr.ImpressionItem
import com.valletia.ai.common.util.truncateBytes

/**
 * <pre>
 *      desc   : 首页分类机器人列表
 * </pre>
 *
 */
class HomeCategoryAdapter(
    impressionManager: ImpressionManager,
    val onClickListener: (holder: RobotViewHolder, from: String?) -> Unit,
) :
    ImpressionAdapter<HomeCategoryAdapter.RobotItem, HomeCategoryAdapter.RobotViewHolder>(impressionManager) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): RobotViewHolder {
        // Each holder gets the adapter's own callback. Passing parent with attachToRoot false
        // gives the row the parent's layout params without adding it to the parent.
        return RobotViewHolder(onClickListener,
            inflater.inflate(R.layout.home_category_item, parent, false))
    }

    class RobotViewHolder(
        val onClickListener: (holder: RobotViewHolder, from: String?) -> Unit,
        view: View,
    ) : ImpressionAdapter.ImpressionViewHolder<RobotItem>(view) {

        val binding: HomeCategoryItemBinding = HomeCategoryItemBinding.bind(view)

        /**
         * executePendingBindings applies the new item and holder at once instead of on the next
         * frame, so a reused row never shows the previous bot's data.
         */
        override fun bindItem(item: RobotItem) {
            super.bindItem(item)
            binding.setItem(item)
            binding.setHolder(this)
            binding.executePendingBindings()
        }

        /**
         * Does nothing while the inherited item is null. The from argument is always null on this
         * path.
         */
        fun notifyClick() {
            item?.let { onClickListener(this, null) }
        }
    }

    class RobotItem(
        val robot: Bot,
        val showIcon: Boolean,
        val eventParams: CategoryParams,
    ) : Identifiable, ImpressionItem {
        /**
         * RobotItem does not override hashCode, so this id is per instance: two items built for
         * the same bot get different ids.
         */
        override val id: Long get() {
            return this.hashCode().toLong()
        }

        /**
         * The first two keys match PROP_CATEGORY_NAME and PROP_ELEMENT_POS in the companion
         * object.
         */
        fun getEventParamsMap(): Map<String, Any> = mapOf(
            "category_name" to
                eventParams.categoryName,
            "position" to eventParams.position,
            "robot_name" to robot.name,
            "robot_id" to robot.id,
            "score" to robot.score,
        )

        val name: String = robot.name.truncateBytes(18, ellipsis = "")
        val online: Boolean = robot.isOnline
        val scoreText: String = robot.score.toString()
        val verified: Boolean = robot.isVerified
        val avatarUrl: String = robot.avatar


        /**
         * Built once, when the item is constructed, so it keeps the parameters of that moment and
         * holds all of the item's visible and exposed state.
         */
        private val impression = ImpressionEvent("home_robot_show", getEventParamsMap())


        override fun getImpressionKey(): String {
            return impression.getImpressionKey()
        }

        override fun setVisible(visible: Boolean) {
            impression.setVisible(visible)
        }

        override fun isDisabled(): Boolean {
            return impression.isDisabled()
        }

        override fun setExposed(exposed: Boolean) {
            return impression.setExposed(exposed)
        }

        override fun isTrackable(): Boolean {
            return impression.isTrackable()
        }

        override fun isExposed(): Boolean {
            return impression.isExposed()
        }

        override fun resetImpression() {
            impression.resetImpression()
        }

        override fun getImpressionParams(): Map<String, Any> {
            return impression.getImpressionParams()
        }
    }

    class CategoryParams(val categoryName: String, val position: Int)

    companion object {
        /** Keys of the category name and the position in a bot click's parameters. */
        const val PROP_CATEGORY_NAME = "category_name"
        const val PROP_ELEMENT_POS = "position"
    }
}
