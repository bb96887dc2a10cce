package unnamed

object StringUtils {

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
