/*
 * Binds one chat message and its list position to the feedback contract. It seeds two LiveData
 * holders from the message's extra feedback list: whether any feedback exists, and the first
 * feedback item or null. The getters hand out the same holders each time, so every observer shares
 * that state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class MessageItemFeedBackDelegate(
    chatMessage: ChatMessage3,
    position: ItemPosition?
) : FeedbackContract{
    private val chatMessage: ChatMessage3
    private val hasFeedback: MutableLiveData<Boolean>
    private val feedbackItems: MutableLiveData<FeedbackItem?>
    private val position: ItemPosition?
    
    init {
        this.chatMessage = chatMessage
        this.position = position
        hasFeedback = MutableLiveData<Boolean>(!chatMessage.extraValue.feedbackList.isNullOrEmpty())
        // takeIf yields null for a null or empty list, so get(0) runs only on a list with at least
        // one item.
        feedbackItems = MutableLiveData<FeedbackItem?>(chatMessage.extraValue.feedbackList.takeIf {
            !it.isNullOrEmpty()
        }?.get(0))
    }

    override
    fun getChatMessage(): ChatMessage3 {
        return chatMessage
    }

    override
    fun getFeedbackItems(): MutableLiveData<FeedbackItem?> {
        return feedbackItems
    }

    override
    fun getPosition(): ItemPosition? {
        return position
    }

    override
    fun getHasFeedback(): MutableLiveData<Boolean> {
        return hasFeedback
    }
}
