package unnamed

/**
 * Usable wherever a CharSequence-to-String function is expected.
 */
object ToStringTransformB : (CharSequence) -> String {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
