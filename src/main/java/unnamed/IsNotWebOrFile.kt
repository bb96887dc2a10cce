package unnamed

/**
 * False only for Web and FileHelper senders; every other kind gives true.
 */
internal object IsNotWebOrFile : Function1<SenderKind, Boolean> {
    override fun invoke(p1: SenderKind): Boolean {
        return p1 != SenderKind.Web && p1 != SenderKind.FileHelper
    }
}
