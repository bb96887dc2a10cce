/*
 * Holds a picked file's name, size and MIME type; FileInfo is another name for it.
 */
package unnamed

/** A file picked to upload: its display name, size in bytes (0 when unknown) and MIME type. */
data class ChatListFileInfo(
    val name: String,
    val size: Long,
    val type: String,
)

typealias FileInfo = ChatListFileInfo
