/*
 * Builds a log line with the URI and the file's name, size and type, formatted only when it is
 * invoked.
 */
package unnamed

import android.net.Uri

internal class FileInfoLog(private val uri: Uri, private val file: FileInfo) : Function0<String> {
    override fun invoke(): String {
        val name = file.name
        val size = file.size
        val type = file.type
        return "Get file info -> Uri:$uri Name:$name Size:$size Type:$type"
    }
}
