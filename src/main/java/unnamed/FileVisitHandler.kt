/*
 * Declares where callbacks are registered for a file-tree walk: before a directory, on each file,
 * after a directory, and on a failed visit; each callback returns a FileVisitResult.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.io.path.ExperimentalPathApi

@SinceKotlin("1.7")
@ExperimentalPathApi public interface FileVisitHandler {
    public fun onPreVisitDirectory(handler: Function2<in Path, in BasicFileAttributes, out FileVisitResult>)
    public fun onVisitFailed(handler: Function2<in Path, in IOException, out FileVisitResult>)
    public fun onVisitFile(handler: Function2<in Path, in BasicFileAttributes, out FileVisitResult>)
    /**
     * The exception is nullable here, unlike in onVisitFailed.
     */
    public fun onPostVisitDirectory(handler: Function2<in Path, in IOException?, out FileVisitResult>)
}
