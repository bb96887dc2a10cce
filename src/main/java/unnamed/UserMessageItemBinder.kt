/*
 * Binds user-message rows: onCreateViewHolder inflates the row and passes on the night flag, and
 * each ViewHolder binds an Item through data binding, then reshapes the row by the item's
 * titleVisible flag. An Item wraps one ChatMessage3 and exposes its texts as LiveData for the
 * layout.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletia.ai.business.chat.impl.R
import androidx.lifecycle.MutableLiveData
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.impr.ImpressionItem
import com.valletia.ai.common.impr.ImpressionAdapter
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.util.setBottomMargin
import com.valletia.ai.common.util.setTopMargin

class UserMessageItemBinder(
    impressionManager: ImpressionManager,
    private val nightMode: Boolean = false
) :
    ImpressionAdapter<UserMessageItemBinder.Item, UserMessageItemBinder.ViewHolder>(
        impressionManager
    ) {

    class ViewHolder(
        itemView: View,
        isNightMode: Boolean,
    ) : ImpressionAdapter.ImpressionViewHolder<Item>(itemView) {

        private val binding = ChatUserMessageItemBinding.bind(itemView)

        init {
            // The host activity becomes the lifecycle owner, so the layout's LiveData expressions
            // update while it is active.
            binding.lifecycleOwner = itemView.getActivity()
            binding.chatBubble.feedbackItemProvider = QuestionBubbleMenu
            if (isNightMode) {
                binding.root.setDarkThemeEnabled(true)
            }
        }

        override fun bindItem(item: Item) {
            super.bindItem(item)
            binding.item = item
            // Runs the pending bindings at once, so the views show this item before the margins
            // and constraints below change.
            binding.executePendingBindings()

            // A null flag counts as false and takes the plain-row branch.
            if (item.titleVisible.value == true) {
                if (item.contentText.value.isNullOrEmpty().not()) {
                    binding.chatUserTitle.setTopMargin(0)
                } else {
                    // With no content, the text is pinned 3dp below the bubble's top, and bias 0
                    // keeps it there.
                    binding.chatTv.setTopMargin(DensityUtils.dpToPx(3))
                    binding.chatTv.layoutParams = (binding.chatTv.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToTop = binding.chatBubble.id
                        verticalBias = 0f
                    }
                }
                // Title rows drop the bubble background and show bold text.
                binding.chatBubble.setBackgroundResource(0)
                binding.chatTv.setTypeface(binding.chatTv.typeface, Typeface.BOLD)
                binding.chatTv.setBottomMargin(0)
            } else {
                // A reused holder may come from a title row: the plain row's bubble, weight and
                // place under the title come back.
                binding.chatBubble.setBackgroundResource(R.drawable.chat_bubble_bg)
                binding.chatTv.setTypeface(null, Typeface.NORMAL)
                binding.chatTv.setTopMargin(0)
                binding.chatTv.layoutParams = (binding.chatTv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Clears the top constraint that a title row without content set on the text.
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
    }

    class Item(
        private val chatMessage: ChatMessage3,
        override val position: ItemPosition?,
    ) : Identifiable, ImpressionState by ImpressionStateImpl(""),
        ImpressionItem {

        override val id: Long
            get() = chatMessage.msgIdValue.toLongOrNull() ?: hashCode().toLong()
        val titleText = MutableLiveData(chatMessage.msgContentValue)
        val contentText = MutableLiveData(chatMessage.extraValue.msgId ?: "")
        /**
         * Starts false, so a row is drawn as a plain message until this is set true.
         */
        var titleVisible = MutableLiveData(false)
        /**
         * Read once when the item is built; null when the account service has no user info.
         */
        val senderName = ServiceLocator.get(AccountService::class.java).getUserInfo()?.name
        override fun getChatMessage(): ChatMessage3 {
            return chatMessage
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The view is inflated without being attached to parent.
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_user_message_item,
                parent, false
            ),
            nightMode
        )
    }
}

/** The history cursor's name for a question's message. */
val UserMessageItemBinder.Item.message: ChatMessage3 get() = getChatMessage()
