/*
 * Hands a chat message to the share preview page in two steps: setSharePreviewMessageData stores
 * everything in pending, then attach starts SharePreviewActivity, which reads it back. pending
 * only ever holds the latest call's data, and nothing here clears it.
 */
package com.valletia.ai.business.share.impl

import android.content.Context
import com.valletia.ai.business.share.impl.ui.SharePreviewActivity
import unnamed.ShareMessage
import unnamed.SharePreviewBridge
import unnamed.ShareSource
import unnamed.TargetClass
import unnamed.ToggleListener

/**
 * The share module's bridge: the chat hands it the message to share, then attaches it, which opens
 * the preview page; the page reads the message back from [pending].
 */
@TargetClass(SharePreviewBridge::class)
class ShareImpl : SharePreviewBridge {

    class Pending(
        val msg: ShareMessage,
        val chatMessages: List<Any>,
        val source: ShareSource,
        val toggleListener: ToggleListener,
    )

    /**
     * Readable by the preview page but written only through setSharePreviewMessageData; null until
     * that has been called once.
     */
    var pending: Pending? = null
        private set

    override fun attach(context: Context) = SharePreviewActivity.start(context)

    override fun setSharePreviewMessageData(
        msg: ShareMessage,
        chatMessages: List<Any>,
        source: ShareSource,
        toggleListener: ToggleListener
    ) {
        // A second call before the page reads it replaces the first message and its listener.
        pending = Pending(msg, chatMessages, source, toggleListener)
    }
}
