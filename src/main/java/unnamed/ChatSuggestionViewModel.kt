/*
 * Keeps the chat input's suggestion state and loads suggestions while the user types. updateInput
 * stores the text and hands the trimmed query to scheduleFetch, which only acts for
 * DEFAULT_CHAT_ID and posts a 300 ms delayed task on the shared handler. When that task runs,
 * fetchChatSugs queries ChatRepository on the IO dispatcher and publishes the items to
 * suggestionItems on Main. Each kind of show event is reported at most once per view model.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatSuggestionViewModel(
    var chatId: MutableLiveData<String>
) : ViewModelBase() {

    var callback: Runnable? = null
    var delayedTask: Runnable? = null

    val suggestions = MutableLiveData(MessageData(MessageDataType.DEFAULT, arrayListOf()))
    val suggestionItems = MutableLiveData<List<SugRobotAdapter.SugItem>>()
    val loading = MutableLiveData(false)
    val emptyState = MutableLiveData(false)
    val matchState = MutableLiveData(false)
    val inputText = MutableLiveData("")
    /**
     * The combiner treats null as not set, so suggestions show only when matchState is true and
     * emptyState is false; a null emptyState keeps them hidden.
     */
    val showSuggestions = MediatorLiveData<Boolean>().combineTwo(matchState, emptyState) { b1, b2 -> b1 == true && b2 == false }
    var selectedWords = MutableLiveData("")

    var isSugDemoShown = false
    var isSugMatchShown = false

    // 曝光埋点：每种类型只上报一次
    private fun trackSuggestionShow(query: String) {
        // Each flag latches, so a kind is reported again only after its flag is reset to false.
        if (query.isEmpty()) {
            // 当query为空时，只追踪sug_demo_show
            if (!isSugDemoShown) {
                AnalyticsEvent("sug_demo_show").report()
                isSugDemoShown = true
            }
        } else {
            // 当query不为空时，只追踪sug_match_show
            if (!isSugMatchShown) {
                AnalyticsEvent("sug_match_show").report()
                isSugMatchShown = true
            }
        }
    }

    fun fetchChatSugs(query: String) {
        viewModelScope.launch {
            var sugBean: ChatSugBean? = null
            withContext(Dispatchers.IO) {
                sugBean = ChatRepository.searchPrompts(query)
            }
            withContext(Dispatchers.Main) {
                // A null bean or two empty lists clears the items and skips the show report.
                if (sugBean?.promptItems.isNullOrEmpty() && sugBean?.botItems.isNullOrEmpty()) {
                    suggestionItems.value = ArrayList()
                    return@withContext
                }

                trackSuggestionShow(query)

                val promptList = sugBean?.promptItems?.map {
                    // fromMatched is true only for a non-empty query; an empty query gives default
                    // items.
                    SugRobotAdapter.SugItem(it.contentValue, fromMatched = query.isNotEmpty())
                }?.toList() ?: emptyList()

                val botList = sugBean?.botItems?.map {
                    SugRobotAdapter.SugItem(it.name, it, query.isNotEmpty())
                }?.toList() ?: emptyList()
                // Prompt items always come before bot items.
                suggestionItems.value = promptList + botList
            }
        }
    }

    fun scheduleFetch(query: String) {
        // 只在 chatId 为 "0" 时执行
        if (chatId.value != DEFAULT_CHAT_ID) return

        // 取消之前的延迟任务
        delayedTask?.let {
            // Dropping the pending task debounces typing: "a" then "ab" within 300 ms fetches only
            // "ab".
            AppHandlers.handler().removeCallbacks(it)
            delayedTask = null
        }

        // 创建新的延迟任务
        val task = Runnable {
            fetchChatSugs(query)
            // Clearing the field stops a later schedule from trying to remove a task that already
            // ran.
            delayedTask = null
        }
        delayedTask = task
        AppHandlers.handler().postDelayed(task, 300)
    }

    fun firstSugText(): String {
        // Gives the first user message item's msgIdValue, or an empty string when there is none.
        return suggestions.value?.items?.filterIsInstance<UserMessageItemBinder.Item>()?.firstOrNull()?.message?.msgIdValue ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    class ViewModelFactory(
        private val chatId: String,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this view model is built for every request.
            return ChatSuggestionViewModel(MutableLiveData(chatId)) as T
        }
    }

    /** Whether something (not only blanks) is typed. */
    val hasInput = MutableLiveData(false)

    /** The typed text changed: suggestions for it are fetched once typing pauses. */
    fun updateInput(text: String) {
        inputText.value = text
        // Trimming sends blank input as an empty query, which takes the default-suggestion path.
        scheduleFetch(text.trim())
    }

    companion object {
        const val DEFAULT_CHAT_ID = "0"
    }
}
