/*
 * Formats a file, an optional " -> other" and an optional ": reason" into one string.
 */
package unnamed

import java.io.File

fun describe(
    file: File,
    other: File?,
    reason: String?
) = buildString {
    append(file.toString())
    if (other != null) {
        append(" -> $other")
    }
    if (reason != null) {
        append(": $reason")
    }
}
