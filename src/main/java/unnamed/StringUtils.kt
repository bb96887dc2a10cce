/*
 * isNotEmpty accepts whitespace-only text, while isValidText and its alias isValid reject it; " "
 * passes the first and fails the others.
 */
package unnamed

object StringUtils {

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** Text worth showing: not null and not blank. */
    fun isValidText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun isValid(text: CharSequence?): Boolean = isValidText(text)
}
