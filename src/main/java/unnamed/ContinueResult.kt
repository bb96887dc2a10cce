package unnamed

import com.google.gson.annotations.SerializedName

/** What msg_continue answers: the reply to poll for the rest of the text. */
data class ContinueResult(
    @SerializedName("msgID") val msgId: String = "",
    @SerializedName("chatID") val chatId: String = "",
    @SerializedName("systemMsgID") val systemMsgId: String = "",
    @SerializedName("requestStatus") val requestStatus: Int = 0,
)

typealias ContinueMessageResult = ContinueResult
