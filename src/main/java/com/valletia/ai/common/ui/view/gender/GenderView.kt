/*
 * Shows a gender icon picked from an integer code.
 */
package com.valletia.ai.common.ui.view.gender

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppDrawable

class GenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttr
) {

    fun setGender(gender: Int) {
        // Code 2 selects the female icon; every other value, including 0 or unknown codes, falls
        // back to the male icon.
        setImageDrawable(getAppDrawable(if (gender == 2) R.drawable.common_female_color_ic else R.drawable.common_male_color_ic))
    }

}
