/*
 * Shows six boxed cells for a numeric code, with an invisible EditText stretched over them. The
 * EditText holds the real input, and its watcher copies each character into its cell. The watcher
 * also calls the finish callback once six digits are present. The public helpers find that
 * EditText by searching descendants.
 */
package com.valletia.ai.business.user.impl.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.descendants
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppColor
import com.valletia.ai.common.util.getAppDrawable
import com.valletia.ai.common.util.hideKeyboard
import unnamed.DensityUtils
import unnamed.SimpleTextWatcher

class InputCaptchaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defAttrStyle: Int = 0
) : FrameLayout(context, attrs, defAttrStyle) {
    fun hideKeyboard() {
        getEditText()?.clearFocus()
        getEditText()?.hideKeyboard()
    }

    fun clearInput() {
        // Clearing fires afterTextChanged with empty text, which blanks every cell without calling
        // the callback.
        getEditText()?.text?.clear()
    }

    fun requestInputFocus() {
        getEditText()?.requestFocus()
    }

    private fun getEditText(): EditText? {
        // The cells are plain TextViews, not EditText, so the first match is the input field added
        // in init.
        return this.descendants.filterIsInstance<EditText>().firstOrNull()
    }

    /**
     * Declared above init because Kotlin runs initializers in source order; below it they would
     * still be unset when init uses them.
     */
    private val captchaViews: MutableList<TextView> = mutableListOf()
    private val CODE_MAX_LENGTH = 6

    init {
        val linearLayout = LinearLayout(context)
        linearLayout.gravity = Gravity.CENTER
        linearLayout.orientation = LinearLayout.HORIZONTAL
        repeat(CODE_MAX_LENGTH) { index ->
            val textView = TextView(context)
            textView.textSize = 28f
            textView.setTextColor(getAppColor(R.color.c1))
            textView.gravity = Gravity.CENTER
            textView.setPadding(0, 0, 0, 0)
            textView.background = getAppDrawable(R.drawable.login_captcha_bg)
            captchaViews.add(textView)
            linearLayout.addView(
                textView, ViewGroup.MarginLayoutParams(
                    DensityUtils.dpToPx(44f),
                    DensityUtils.dpToPx(44f)
                ).apply {
                    // Only cells after the first get the 9dp gap, so six 44dp cells and five gaps
                    // span 309dp with no leading margin.
                    if (index > 0) {
                        this.leftMargin = DensityUtils.dpToPx(9f)
                    }
                }
            )
        }
        addView(linearLayout)
        // Invisible EditText over the cells receives the actual input
        val editText = EditText(context)
        editText.background = getAppDrawable(R.color.transparent)
        editText.isCursorVisible = false
        editText.maxLines = 1
        editText.setTextColor(getAppColor(R.color.transparent))
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_MAX_LENGTH))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                captchaViews.forEachIndexed { index, v ->
                    v.text = s.getOrNull(index)?.toString() ?: ""
                }
                // The LengthFilter caps input at six, so this fires whenever the text reaches
                // exactly six characters, including after a deletion and retype.
                if (s.length == CODE_MAX_LENGTH && inputFinishCallback != null) {
                    inputFinishCallback!!(s.toString())
                }
            }
        })
        // Added after the cell row, so the EditText sits on top of the cells and receives the
        // taps.
        addView(
            editText,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private var inputFinishCallback: ((String) -> Unit)? = null

    fun setInputFinishCallback(callback: (String) -> Unit) {
        inputFinishCallback = callback
    }
}
