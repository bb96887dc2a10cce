/*
 * Uploads the URI with the file's name and size, returning ChatRepository's response as it is.
 */
package unnamed

import android.net.Uri

suspend fun uploadResultCoroutine(
    uri: Uri,
    file: FileInfo,
): ApiResponse<FileUploadResult>? {
    return ChatRepository.uploadFile(uri, file.name, file.size)
}
