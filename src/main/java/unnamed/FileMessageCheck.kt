package unnamed

/**
 * True only for load-before or load-after failure items; null or anything else gives false.
 */
internal object FileMessageCheck : Function1<TypedItem?, Boolean> {
    override fun invoke(p1: TypedItem?): Boolean = p1 is LoadBeforeFailed || p1 is LoadAfterFailed
}
