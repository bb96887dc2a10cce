package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R

/**
 * Binding of common_info_double_button_dialog: title, subtitle (hidden when blank) and two buttons;
 * the left one answers false, the right one true ([handler] is its fragment).
 */
class CommonInfoDoubleButtonDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val titleView: TextView = root.findViewById(R.id.titleView)
    val subTitleView: TextView = root.findViewById(R.id.subTitleView)
    val leftButton: TextView = root.findViewById(R.id.leftButton)
    val rightButton: TextView = root.findViewById(R.id.rightButton)

    var handler: CommonInfoDoubleButtonDialogFragment? = null
        set(value) {
            field = value
            value ?: return
            titleView.text = value.titleText
            subTitleView.text = value.subTitleText
            subTitleView.visibility = if (value.subTitleText.isNullOrBlank()) View.GONE else View.VISIBLE
            leftButton.text = value.leftLabel
            rightButton.text = value.rightLabel
            leftButton.setOnClickListener { value.dispatchResult(false) }
            rightButton.setOnClickListener { value.dispatchResult(true) }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonInfoDoubleButtonDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_info_double_button_dialog, parent, attach))
    }
}
