package unnamed

/**
 * Stateless singleton, so one shared instance serves every caller.
 */
object ToStringTransformC : (CharSequence) -> String {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
