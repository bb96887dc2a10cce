package unnamed

/**
 * Turns any CharSequence, such as a StringBuilder, into a String.
 */
object ToStringTransformA : (CharSequence) -> String {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
