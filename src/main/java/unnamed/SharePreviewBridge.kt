/*
 * Contract to attach to a Context and accept share message data, chat messages and a source.
 */
package unnamed

import android.content.Context

interface SharePreviewBridge {
    fun attach(context: Context)

    fun setSharePreviewMessageData(
        msg: ShareMessage,
        chatMessages: List<Any>,
        source: ShareSource,
        toggleListener: ToggleListener = object : ToggleListener {}
    )
}
