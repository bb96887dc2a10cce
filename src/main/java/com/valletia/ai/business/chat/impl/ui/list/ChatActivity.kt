/*
 * Hosts ChatListFragment and passes its arguments in one Bundle under the "chat_data_bundle"
 * extra. startChat builds that bundle from a character id, an optional Bot and an optional PDF
 * Uri, and createFragment hands it to ChatListFragment.newInstance. An intent that shares or views
 * a PDF has its bundle replaced with one for character "11" before super.onCreate, so the
 * replacement is already in the intent when ContainerActivity's setup runs. A PDF that arrives
 * later in onNewIntent goes to the live fragment's view model.
 */
package com.valletia.ai.business.chat.impl.ui.list

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.ui.activity.ContainerActivity
import com.valletia.ai.common.util.showToastRes
import unnamed.Bot
import unnamed.Logger

class ChatActivity : ContainerActivity<ChatListFragment>() {

    companion object {
        const val TAG = "ChatActivity"

        /**
         * 启动ChatActivity
         *
         * @param context   上下文
         * @param characterId 当前机器人id
         */
        fun startChat(context: Context, characterId: String, bot: Bot? = null, pdfUri: Uri? = null) {
            val intent = Intent(context, ChatActivity::class.java)
            // 将 characterId 放入 Bundle
            val bundle = bundleOf("character_id" to characterId, "robot_bean" to bot, "pdf_uri" to pdfUri)
            intent.putExtra("chat_data_bundle", bundle)
            context.startActivity(intent)
        }
    }

    override fun isImmersive(): Boolean = true

    private fun extractPdfUri(intent: Intent?): Uri? {
        val action = intent?.action
        val type = intent?.type
        return if ("application/pdf" == type) {
            when (action) {
                Intent.ACTION_SEND -> intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                Intent.ACTION_VIEW -> intent?.data
                else -> null
            }
        } else null
    }

    override fun createFragment(): ChatListFragment {
        // 从 Intent 中获取聊天参数 Bundle
        val bundle = intent.getBundleExtra("chat_data_bundle")
        return ChatListFragment.newInstance(bundle)
    }

    private fun putPdfUriInBundle() {
        // 若传入了 PDF，则用其创建新的 Bundle
        extractPdfUri(intent)?.let { uri ->
            val bundle = bundleOf(
                "character_id" to "11",
                "pdf_uri" to uri
            )
            intent.putExtra("chat_data_bundle", bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate 之前提取并注入 Uri
        putPdfUriInBundle()
        // Both branches call super.onCreate because Android rejects an onCreate that skips it,
        // even when the activity finishes at once.
        if (intent.getBundleExtra("chat_data_bundle") != null) {
            super.onCreate(savedInstanceState)
        }
        else {
            super.onCreate(savedInstanceState)
            Logger.e(TAG, message = {"ChatActivity 没有传入有效的intent，无法启动"})
            // 强制关闭当前 Activity
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When a PDF reaches an already running instance, it is handed to the current fragment's
        // view model rather than starting a new screen. If the fragment or view model is null,
        // nothing is uploaded.
        extractPdfUri(intent)?.let { uri ->
            // 检查当前是否正在发送
            val fragment = fragmentRef.get()
            val viewModel = fragment?.getChatViewModel()
            // A null view model or a null sendingState value counts as not sending.
            val isSending = viewModel?.sendingState?.value ?: false
            if (fragment != null && viewModel != null && isSending) {
                // 发送中，直接提示或拦截处理
                showToastRes(R.string.other_file_is_uploading)
                return
            }
            fragmentRef.get()?.getChatViewModel()?.uploadPdf(uri)
        }
    }
}
