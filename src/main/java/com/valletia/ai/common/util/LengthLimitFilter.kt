/*
 * Caps an EditText's content by its byte length in charsetGBK rather than by character count.
 * filter accepts input untouched by returning null, rejects it with an empty string, or returns a
 * byte-truncated prefix of the inserted text. Each rejection or truncation shows a toast at most
 * once per two seconds. editText.tag marks that a toast was shown, and job, launched in the
 * owner's lifecycleScope, clears that mark later.
 */
package com.valletia.ai.common.util

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * Limits text by its encoded byte count in charsetGBK, not by character count.
 */
class LengthLimitFilter(private val maxBytes: Int, private val editText: EditText,
    private val useLongToast: Boolean, private val messageResId: Int, private val owner: LifecycleOwner
) : InputFilter {

    /**
     * Holds the pending tag reset, which is cancelled before a new one starts so only the latest
     * two-second window applies.
     */
    var job: Job? = null

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val showToast = {
            val tag = editText.tag as Boolean?
            if (tag == null || !tag) {
                if (useLongToast) {
                    showLongAppStringToast(appString(messageResId, maxBytes / 2))
                } else {
                    showAppStringToast(appString(messageResId, maxBytes / 2))
                }
                editText.tag = true
                job?.cancel()
                job = owner.lifecycleScope.launchWhenStarted {
                    delay(2000)
                    editText.tag = false
                }
            }
        }

        val insertBytes = source.subSequence(start, end).toString().toByteArray(charsetGBK)
        val replaceBytes = dest.subSequence(dstart, dend).toString().toByteArray(charsetGBK)

        val destBytes = dest.toString().toByteArray(charsetGBK)
        // Counts the bytes still free once the replaced range is removed: with maxBytes 10, an
        // 8-byte dest and 2 bytes replaced, this gives 10 - 6 = 4.
        val length = maxBytes - (destBytes.size - replaceBytes.size)

        return if (length <= 0) {
            showToast()
            ""
        } else if (length >= insertBytes.size) {
            null
        } else {
            showToast()
            val startBytes = source.subSequence(0, start).toString().toByteArray(charsetGBK).size
            var newBytes = source.toString().toByteArray(charsetGBK).sliceArray(startBytes until startBytes + length)

            // Counts trailing bytes that have the sign bit set; with length 3 and three such bytes
            // the count is odd, so one more byte is dropped, leaving 2.
            var count = 0
            var i = newBytes.size - 1
            while (i > -1 && newBytes[i] < 0) {
                count++
                i--
            }
            if (count % 2 > 0) { // 切割了中文汉字，不使用截断后的字符，重新开始索引
                newBytes = source.toString().toByteArray(charsetGBK).sliceArray(startBytes until max(startBytes + length - 1, startBytes))
            }
            String(newBytes, charsetGBK)
        }
    }
}
