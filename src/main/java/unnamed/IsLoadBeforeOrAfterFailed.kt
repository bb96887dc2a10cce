/*
 * A singleton predicate object, usable wherever a (TypedItem?) -> Boolean function is expected.
 */
package unnamed

/**
 * True only for load-before or load-after failure items; null or anything else gives false.
 */
internal object IsLoadBeforeOrAfterFailed : Function1<TypedItem?, Boolean> {
    override fun invoke(item: TypedItem?): Boolean = item is LoadBeforeFailed || item is LoadAfterFailed
}
