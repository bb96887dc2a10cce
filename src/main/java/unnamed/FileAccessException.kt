/*
 * A FileSystemException for a failed file access, optionally naming a second file.
 */
package unnamed

import java.io.File

class FileAccessException(
    file: File,
    other: File? = null,
    reason: String? = null,
) : FileSystemException(file, other, reason)
