package unnamed

import kotlin.io.path.ExperimentalPathApi as FileVisitMarker

import kotlin.jvm.functions.Function2 as TwoArgFunction

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

@SinceKotlin("1.7")
@FileVisitMarker public interface FileVisitHandler {
    public fun onPreVisitDirectory(handler: TwoArgFunction<in Path, in BasicFileAttributes, out FileVisitResult>)
    public fun onVisitFailed(handler: TwoArgFunction<in Path, in IOException, out FileVisitResult>)
    public fun onVisitFile(handler: TwoArgFunction<in Path, in BasicFileAttributes, out FileVisitResult>)
    /**
     * The exception is null when iterating the directory's entries finished without error.
     */
    public fun onPostVisitDirectory(handler: TwoArgFunction<in Path, in IOException?, out FileVisitResult>)
}
