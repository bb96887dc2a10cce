/*
 * Returns the text after the last slash, so "a/b.txt" gives "b.txt".
 */
package unnamed

internal class FileNameFromPath(private val path: String?) : Function0<String?> {
    override fun invoke(): String? = path?.run {
        // With no slash, lastIndexOf gives -1, so substring(0) returns the whole path.
        val i = lastIndexOf("/")
        substring(i + 1)
    }
}
