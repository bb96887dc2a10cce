/*
 * Sends the file's name to ChatRepository.checkWord and returns its response unchanged.
 */
package unnamed

suspend fun checkResultCoroutine(file: FileInfo): ApiResponse<FileCheckResult>? {
    return ChatRepository.checkWord(file.name)
}
