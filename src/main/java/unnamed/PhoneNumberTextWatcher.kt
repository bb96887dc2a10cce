/*
 * Formats a phone number in place as it is typed and reports its digits. afterTextChanged strips
 * non-digits, regroups them 3-4-rest and writes the result back only if it differs. It then tells
 * the listener the digits and whether they match the mobile pattern.
 */
package unnamed

import android.text.Editable

/** Told the digits of the phone number typed so far and whether they make a mobile number. */
interface PhoneNumberListener {
    fun onChanged(raw: String?, valid: Boolean)
}

/**
 * Shows a mainland mobile number as "138 0013 8000" while it is typed and reports its bare digits;
 * valid = 11 digits starting with 1.
 */
class PhoneNumberTextWatcher : SimpleTextWatcher() {

    private var listener: PhoneNumberListener? = null
    private var formatting = false

    fun setListener(listener: PhoneNumberListener) {
        this.listener = listener
    }

    override fun afterTextChanged(s: Editable) {
        // Replacing the text below calls afterTextChanged again; this flag makes that nested call
        // return, so the listener hears once per edit.
        if (formatting) return
        val raw = s.filter { it.isDigit() }.toString()
        val formatted = raw.chunkedPhone()
        if (formatted != s.toString()) {
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
        }
        listener?.onChanged(raw, PHONE_REGEX.matches(raw))
    }

    private fun String.chunkedPhone(): String = when {
        // Example: "1380" becomes "138 0" and "13800138000" becomes "138 0013 8000"; digits past
        // 11 stay in the last group, and the number then fails the pattern.
        length <= 3 -> this
        length <= 7 -> substring(0, 3) + " " + substring(3)
        else -> substring(0, 3) + " " + substring(3, 7) + " " + substring(7)
    }

    companion object {
        private val PHONE_REGEX = Regex("^1\\d{10}$")
    }
}
