/*
 * Opens a full-size editor seeded with the input bar's text and cursor, and hands the result back
 * through one of two callbacks. show packs the text and cursor into the arguments bundle and sets
 * the callbacks as plain fields. bindView restores the text and a clamped cursor from the bundle,
 * wiring collapse to onConfirm and send to onSend. Either button then dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.chat.impl.R

/**
 * The long-input dialog: the input bar's text in a full-size editor. Collapsing hands the text and
 * cursor back to the input bar; send sends it.
 */
class ExpandInputDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "ExpandInputDialog"
        private const val TEXT_KEY = "text"
        private const val CURSOR_KEY = "cursor"

        fun show(
            fragmentManager: FragmentManager,
            text: String,
            cursor: Int,
            onConfirm: (text: String, cursor: Int) -> Unit,
            onSend: (text: String) -> Unit,
        ) {
            ExpandInputDialog().apply {
                // Text and cursor go in the arguments, which the fragment keeps across recreation.
                // The callbacks are fields, and a recreated instance starts with the no-op
                // defaults.
                arguments = Bundle().apply {
                    putString(TEXT_KEY, text)
                    putInt(CURSOR_KEY, cursor)
                }
                this.onConfirm = onConfirm
                this.onSend = onSend
            }.show(fragmentManager, TAG)
        }
    }

    /**
     * The no-op defaults let either button close the dialog even when no callback was set.
     */
    var onConfirm: (String, Int) -> Unit = { _, _ -> }
    var onSend: (String) -> Unit = {}

    override val layoutId: Int = R.layout.chat_long_input_dialog

    override val binding: ChatLongInputDialogBinding
        get() = super.binding as ChatLongInputDialogBinding

    override fun bindView(view: View): ChatLongInputDialogBinding = ChatLongInputDialogBinding.bind(view).apply {
        val args = requireArguments()
        longInput.setText(args.getString(TEXT_KEY))
        // The cursor is clamped to the text just set, so a cursor of 10 with text "abc" lands at
        // 3.
        EditTextUtils.setSelectionSafely(longInput, args.getInt(CURSOR_KEY))
        collapseBtn.setOnClickListener {
            // selectionStart is passed back so the input bar can put its cursor where the user
            // left it here.
            onConfirm(longInput.text.toString(), longInput.selectionStart)
            dismissDialog()
        }
        sendBtn.setOnClickListener {
            onSend(longInput.text.toString())
            dismissDialog()
        }
    }
}

/** Binding of chat_long_input_dialog. */
class ChatLongInputDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val longInput: EditText = root.findViewById(R.id.longInput)
    val collapseBtn: TextView = root.findViewById(R.id.collapseBtn)
    val sendBtn: TextView = root.findViewById(R.id.longInputSendBtn)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatLongInputDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_long_input_dialog, parent, attach))
    }
}
