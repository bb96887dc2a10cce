package unnamed

import android.graphics.Rect
import android.graphics.RectF
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.util.getAppDrawable
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.CodeBlockSpan
import org.commonmark.node.Node

/**
 * Markdown's code blocks in a reply get a copy badge ([CopySpan]): a tap on the block copies its
 * code.
 */
object CopyCodePlugin : AbstractMarkwonPlugin() {
    override fun afterRender(node: Node, visitor: MarkwonVisitor) {
        val builder = visitor.builder()
        builder.getSpans(0, builder.length).filter { it.what is CodeBlockSpan }.forEach { block ->
            val icon = getAppDrawable(R.drawable.chat_copy_code_ic) ?: return
            val code = builder.subSequence(block.start, block.end).toString().trim()
            builder.setSpan(CopySpan(icon, visitor.configuration().theme(), code), block.start, block.end)
            // The block set again after its badge: the builder hands its spans on in reverse, so the
            // block's background is drawn first and the badge over it.
            builder.setSpan(block.what, block.start, block.end, block.flags)
        }
    }
}

/** The span's scratch rectangles. */
object RectFactory {
    fun rect(): Rect = Rect()

    fun rectF(): RectF = RectF()
}

fun Float.dpToPx(): Float = DensityUtils.dpToPx(this).toFloat()
