/*
 * Returns true for every sender kind except Web and FileHelper.
 */
package unnamed

internal object IsNotWebOrFile : Function1<SenderKind, Boolean> {
    override fun invoke(kind: SenderKind): Boolean {
        return kind != SenderKind.Web && kind != SenderKind.FileHelper
    }
}
