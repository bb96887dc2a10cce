/*
 * Builds the share preview from the share module's pending data and sends it as an image.
 * initViews reads that data once, fills the card, wires the switch and the button, and logs a show
 * event. shareImage renders the card to a PNG in the cache, exposes it through FileProvider and
 * opens the system chooser.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import com.valletia.ai.business.share.impl.R
import com.valletia.ai.business.share.impl.ShareImpl
import com.valletia.ai.common.ui.fragment.ContainerFragment
import java.io.File

/**
 * The share preview: the reply the chat handed to [SharePreviewBridge] (and, switchable, the question
 * it answers) drawn as a card; "share" sends the card as a PNG image.
 */
class SharePreviewFragment : ContainerFragment() {

    override val layoutId: Int get() = R.layout.share_image_preview_fragment

    override val binding: ShareImagePreviewFragmentBinding
        get() = super.binding as ShareImagePreviewFragmentBinding

    override fun bindView(view: View) = ShareImagePreviewFragmentBinding.bind(view)

    /**
     * Read on every access; the cast throws ClassCastException if the registered
     * SharePreviewBridge is not a ShareImpl.
     */
    private val pending get() = (ServiceLocator.get(SharePreviewBridge::class.java) as ShareImpl).pending

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val data = pending ?: return run { activity?.finish() }
        val messages = data.chatMessages.filterIsInstance<ChatMessage>()
        // The question is the message whose msgID matches the reply's userMsgID; failing that, the
        // last user message in the list. With neither, the question text and its switch stay
        // hidden.
        val question = messages.firstOrNull { it.msgID == data.msg.userMsgID }
            ?: messages.lastOrNull { it.msgType == MessageType.TYPE_USER.value }
        binding.answerTv.text = ExtendedTextCombiner(null, data.msg, true)
        binding.questionTv.text = question?.msgContent
        binding.questionSwitch.isVisible = question != null
        binding.questionSwitch.isChecked = question != null
        binding.questionTv.isVisible = question != null
        binding.questionSwitch.setOnCheckedChangeListener { _, checked ->
            binding.questionTv.isVisible = checked
            data.toggleListener.onToggleChanged(checked)
        }
        binding.shareBtn.setOnClickListener { shareImage() }
        AnalyticsEvent("share_preview_show").putString("source", data.source.name).send()
    }

    private fun shareImage() {
        val context = context ?: return
        val file = File(context.cacheDir, "share/preview.png").apply { parentFile?.mkdirs() }
        // The card is drawn as it currently looks, so a hidden question is left out of the image;
        // every share overwrites the same file.
        file.outputStream().use { binding.previewCard.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(context, "com.valletia.ai.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.share_preview_share)))
    }
}
