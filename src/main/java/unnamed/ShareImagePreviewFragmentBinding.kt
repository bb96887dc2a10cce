/*
 * Hand-written binding for the share preview layout. It holds the card that is drawn into the
 * shared image, the question and answer texts, the switch for the question and the share button.
 * It sets no listeners, so all wiring is left to the hosting fragment. bind wraps an inflated
 * view, and inflate inflates the layout first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.share.impl.R

/** Binding of share_image_preview_fragment. */
class ShareImagePreviewFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val previewCard: LinearLayout = root.findViewById(R.id.previewCard)
    val questionTv: TextView = root.findViewById(R.id.questionTv)
    val answerTv: TextView = root.findViewById(R.id.answerTv)
    val questionSwitch: SwitchCompat = root.findViewById(R.id.questionSwitch)
    val shareBtn: TextView = root.findViewById(R.id.shareBtn)

    companion object {
        @JvmStatic
        fun bind(view: View) = ShareImagePreviewFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.share_image_preview_fragment, parent, attach))
    }
}
