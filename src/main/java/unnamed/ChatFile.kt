/*
 * Gson model of a file added to a chat. Every parameter has a default, so Kotlin generates a
 * no-argument constructor and keys missing from the JSON leave empty strings and an empty list
 * rather than null. Both aliases name this same class.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A file put into a chat (uploaded or chosen from history): the chat it opened, the user's file
 * message and the reply summarising it, which is polled.
 */
data class ChatFile(
    @SerializedName("chatID") val chatId: String = "",
    @SerializedName("msgID") val msgId: String = "",
    @SerializedName("systemMsgID") val replyId: String = "",
    @SerializedName("fid") val fid: String = "",
    @SerializedName("fileName") val fileName: String = "",
    /** The questions the file's summary suggests (its [FileBean.fileQuestionList]), offered as quick asks. */
    @SerializedName("fileQuestionList") val questionList: List<String> = emptyList(),
)

typealias UploadFileResult = ChatFile
typealias FileUploadResult = ChatFile
