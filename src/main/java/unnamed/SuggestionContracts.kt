/*
 * Declares the contracts the suggestions page splits its work into, plus type aliases for the
 * page's types. The registration methods are extensions on SuggestionFragment, so an implementer
 * runs them with the fragment as receiver and can reach its members directly. The aliases only
 * rename types, so either name refers to the same class.
 */
package unnamed

import com.valletia.ai.business.chat.impl.ui.suggestion.SuggestionFragment

/** The suggestions page's input bar (implemented by [ChatSuggestionInputDelegate]). */
interface InputBarContract {
    interface Listener {
        fun SuggestionFragment.registerInputBar()

        /** The input's line count, as the page lays the bar out by it. */
        fun getLineCountState(): ObservableValue<Int>

        /** A suggestion tab was chosen: the typed text goes to the chat. */
        fun onIndexChanged(index: Int)

        /** Opens the long-input dialog. */
        fun expandInput()
    }
}

/** The suggestions page's list (implemented by [ChatSuggestionListDelegate]). */
interface ChatContract {
    interface SuggestionListDelegate {
        fun SuggestionFragment.registerSuggestionList()
    }
}

/** The suggestions page's other names. */
typealias ChatSuggestionBinding = ChatSuggestionFragmentBinding
typealias ChatInputExpandDialog = ExpandInputDialog
typealias ImpressionItemState = ImpressionStateImpl
typealias RobotBean = Bot
typealias ViewModelBase = BaseViewModel
