/*
 * Provides helpers for the chat message list. They build menu entries and reset selection flags on
 * message items. They send analytics for failed and successful replies, reading chat and robot
 * state from ChatListViewModel. A data binding adapter applies MessageData to a RecyclerView with
 * targeted change notifications and scrolling, and messages are mapped into item models by type.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.util.postScrollToBottom
import com.valletia.ai.common.util.smoothScrollToBottomDelayed
import com.valletia.ai.common.util.whenNotComputingLayout

const val MAX_ITEMS = 9

/**
 * Order is fixed: the primary item comes first, then the optional multi-select and replace items,
 * the general item, and the trace id last. A null traceId becomes an empty string.
 */
fun buildMenuItems(
    canMultiSelect: Boolean = true,
    canReplace: Boolean = false,
    traceId: String?
): List<ChatListItem> {
    return buildList {
        add(PrimaryMenuItem())
        if (canMultiSelect) {
            add(MultiSelectMenuItem)
        }
        if (canReplace) {
            add(ReplaceMenuItem)
        }
        add(GeneralMenuItem)
        add(TraceIdItem(traceId.orEmpty()))
    }
}

/**
 * Only ChatMessageItem entries change. Each loses successLive, and all but the last of them lose
 * isBusy. successLive is then set true only if the list's very last element is a ChatMessageItem.
 * Example: with [A, user, B], A is not busy, B keeps its busy flag and B succeeds. With [A, user],
 * nothing succeeds. The same list is returned, except when empty.
 */
fun List<Any?>.updateSelection(): List<Any?> {
    if (this.isEmpty()) return ArrayList()
    val aiMessageItems = this.filterIsInstance<ChatMessageItem>()
    aiMessageItems
        .forEachIndexed { index, aiMessageItem ->
            if (index != aiMessageItems.lastIndex) {
                aiMessageItem.isBusy = false
            }
            aiMessageItem.successLive.value = false
        }
    this.lastOrNull()?.let {
        if (it is ChatMessageItem) {
            it.successLive.value = true
        }
    }
    return this
}

fun ChatListViewModel.reportSendFailure(
    it: BaseResp2<ChatMessage3>?,
    voteParams: MessageVoteParams
) {
    val data = it?.dataValue
    val chatId = this.chatId
    // A null response or status message falls back to a fixed cause string, and a missing request
    // status is reported as -1.
    val cause = it?.status?.message ?: "客户端异常"
    // The vote source selects the event. File parsing logs the file name, link parsing logs the
    // formatted url, and any other source logs a reply failure with robot info.
    when (voteParams.voteSource) {
        ReplyType.PARSING_FILE -> {
            AnalyticsEvent("chat_parse_file_failed")
                .putString("chat_id", chatId)
                .putString("file_name", voteParams.fileName)
                .putString("cause", cause)
                .putInt("error_code", data?.requestStatusValue ?: -1)
                .send()
        }

        ReplyType.SEND_LINK -> {
            AnalyticsEvent("chat_parse_link_failed")
                .putString("url", AnalyticsHelper.formatUrl(voteParams.url))
                .putString("cause", cause)
                .putInt("error_code", data?.requestStatusValue ?: -1)
                .send()
        }
        else -> {
            AnalyticsEvent("chat_reply_fail")
                .putString("msg_id", data?.msgIdValue ?: "")
                .putString("chat_id", data?.chatIdAlias ?: "")
                .putString("cause", cause)
                .putInt("error_code", data?.requestStatusValue ?: -1)
                .let {
                    AnalyticsHelper.withRobotInfo(it, robotBean.value)
                }
                .send()
        }
    }
}

fun ChatListViewModel.reportSendSuccess(
    resp: BaseResp2<ChatMessage3>,
    voteParams: MessageVoteParams
) {
    // Without response data no success event is sent. The file name and link come from the view
    // model, not from voteParams.
    val data = resp.dataValue ?: return
    when (voteParams.voteSource) {
        ReplyType.PARSING_FILE -> {
            AnalyticsEvent("chat_parse_file_success")
                .putString("msg_id", data.msgIdValue)
                .putString("chat_id", data.chatIdAlias)
                .putString("file_name", fileName)
                .send()
        }

        ReplyType.SEND_LINK -> {
            AnalyticsEvent("chat_parse_link_success")
                .putString("url", linkContent)
                .send()
        }

        else -> {
            AnalyticsEvent("chat_reply_success")
                .putString("msg_id", data.msgIdValue)
                .putString("chat_id", data.chatIdAlias)
                .let {
                    AnalyticsHelper.withRobotInfo(it, robotBean.value)
                }
                .send()
        }
    }
}

/**
 * Because requireAll is false, either attribute may arrive null. A null messageData or an adapter
 * that is not a MultiTypeAdapter leaves the list untouched.
 */
@BindingAdapter(
    value = ["messageData", "initScrollStrategy"],
    requireAll = false
)
@SuppressLint("NotifyDataSetChanged")
fun bindMessageList(
    recyclerView: RecyclerView,
    messageData: MessageData?,
    initScrollStrategy: ((List<Any?>) -> Unit)?
) {
    val newData = messageData ?: return
    when (val adapter = recyclerView.adapter as? MultiTypeAdapter) {
        null -> return
        else -> recyclerView.whenNotComputingLayout {
            // The size is captured before replacement because newer items are inserted at the old
            // end. Example: with 20 old items and 5 newer ones, the inserted range starts at 20.
            val oldSize = adapter.items.size
            val wasEmpty = adapter.items.isEmpty()
            val newList = newData.items

            adapter.items = newList

            when (newData.kind) {
                is InsertOldest -> adapter.notifyItemRangeInserted(
                    0,
                    (newData.kind as InsertOldest).size
                )

                is InsertNewest -> adapter.notifyItemRangeInserted(
                    oldSize,
                    (newData.kind as InsertNewest).size
                )

                LoadLatestAction -> adapter.notifyDataSetChanged()
                LoadOlderAction -> adapter.notifyDataSetChanged()
            }

            // Scrolling happens only for a non-empty list that was empty before or was fully
            // reloaded, so partial inserts into a filled list never scroll. A first fill uses the
            // given strategy, or posts a scroll to the bottom when there is none.
            if (adapter.items.isNotEmpty() &&
                (wasEmpty || newData.kind == LoadLatestAction || newData.kind == LoadOlderAction)
            ) {
                if (!wasEmpty) {
                    recyclerView.smoothScrollToBottomDelayed()
                } else initScrollStrategy?.invoke(newList) ?: recyclerView.postScrollToBottom()
            }
        }
    }
}

/**
 * Items are chosen by message type. Cards other than notifications, and unknown types, become an
 * empty ItemModel. The default robotBean is a new ObservableValue.
 */
fun ChatMessage3.toMessageItem(robotBean: ObservableValue<Bot?> = ObservableValue()): Identifiable {
    return when (msgTypeValue) {
        MessageType.TYPE_USER.value -> UserMessageItemBinder.Item(this, null)
        MessageType.TYPE_AI.value -> ChatMessageItem(this, null)
        MessageType.TYPE_NEW_SESSION.value -> NewSessionItemBinder.Item(this, robotBean)
        MessageType.TYPE_CARD.value -> when (msgSubtypeValue) {
            CardType.NOTIFICATION.value
            -> NotificationItemBinder.NotificationItem(this, robotBean)
            else -> ItemListAdapter.ItemModel()
        }
        else -> ItemListAdapter.ItemModel()
    }
}
