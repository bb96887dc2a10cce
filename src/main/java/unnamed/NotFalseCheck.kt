/*
 * Returns true only when the value is false, while null and true give false.
 */
package unnamed

internal object NotFalseCheck : Function1<Boolean?, Boolean> {
    override fun invoke(value: Boolean?): Boolean = value != null && !value
}
