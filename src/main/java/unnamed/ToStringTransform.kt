/*
 * Returns the sequence's own toString(), so a StringBuilder yields a snapshot of its contents at
 * call time.
 */
package unnamed

/**
 * Turns any CharSequence, such as a StringBuilder, into a String.
 * Usable wherever a CharSequence-to-String function is expected.
 * Stateless singleton, so one shared instance serves every caller.
 */
object ToStringTransform : (CharSequence) -> String {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
