/*
 * An AppCompatEditText whose keyboard shows a send key. init requests IME_ACTION_SEND with a plain
 * text input class. onCreateInputConnection clears IME_FLAG_NO_ENTER_ACTION from the options the
 * superclass writes, because TextView sets that flag for multi-line input types and it hides the
 * action key.
 */
package com.valletia.ai.business.chat.impl.ui.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText

class ChatEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttrStyle: Int = androidx.appcompat.R.attr.editTextStyle):
    AppCompatEditText(context, attrs, defAttrStyle) {

    init {
        imeOptions = EditorInfo.IME_ACTION_SEND
        // setRawInputType changes only the input type and leaves the key listener and
        // transformation unchanged.
        setRawInputType(InputType.TYPE_CLASS_TEXT)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // The superclass writes outAttrs.imeOptions, so it must run first; clearing the flag
        // before this call would be overwritten.
        val connection = super.onCreateInputConnection(outAttrs)

        // 清除 IME_FLAG_NO_ENTER_ACTION 标志
        val correctedFlag = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()

        // 设置新的标志
        outAttrs.imeOptions = correctedFlag

        return connection
    }
}
