/*
 * Two views of a card row. ListItem exposes loading and link data directly, while FeedbackContract
 * supplies the same two getters by defaulting them to its feedback getters.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

/** A card item: its message, whether it has links, its first link and its place in the list. */
interface ListItem {
    fun getChatMessage(): ChatMessage3

    fun getLoadingState(): MutableLiveData<Boolean>

    fun getLinkInfo(): MutableLiveData<LinkInfo?>

    fun getPosition(): ItemPosition?
}

/** The links a card message carries ([MessageItemFeedBackDelegate]). */
interface FeedbackContract {
    fun getChatMessage(): ChatMessage3

    fun getFeedbackItems(): MutableLiveData<FeedbackItem?>

    fun getPosition(): ItemPosition?

    fun getHasFeedback(): MutableLiveData<Boolean>

    /**
     * These defaults map the ListItem-style getters onto getHasFeedback and getFeedbackItems, so
     * an implementer overrides only those two.
     */
    fun getLoadingState(): MutableLiveData<Boolean> = getHasFeedback()

    fun getLinkInfo(): MutableLiveData<LinkInfo?> = getFeedbackItems()
}
