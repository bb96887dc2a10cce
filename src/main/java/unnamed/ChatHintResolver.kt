/*
 * Picks the input hint in two passes: first a hint from the sending state, then an override when
 * status is "0" for Web or FileHelper senders.
 */
package unnamed

import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.appString

/**
 * 根据会话状态计算聊天输入框的占位提示文本。
 */
object ChatHintResolver : (String?, SenderKind?, Boolean?, Int?) -> String {
    override fun invoke(
        status: String?,
        kind: SenderKind?,
        sessionSending: Boolean?,
        fileStatus: Int?
    ): String {
        // A null sessionSending counts as sending, because only an explicit false yields the plain
        // hint.
        var hint = if (sessionSending != false) {
            when (fileStatus) {
                2    -> appString(R.string.chat_uploading_file)
                3    -> appString(R.string.chat_parsing_file)
                else -> appString(R.string.chat_thinking_hint)
            }
        } else {
            appString(R.string.chat_hint)
        }
        // This override wins over the upload and parsing hints; other kinds keep the first choice.
        if (status == "0") {
            when (kind) {
                SenderKind.Web -> hint = appString(R.string.chat_have_not_send_link)
                SenderKind.FileHelper -> hint =
                    appString(R.string.chat_have_not_uploaded_file)

                else -> Unit
            }
        }
        return hint
    }
}
