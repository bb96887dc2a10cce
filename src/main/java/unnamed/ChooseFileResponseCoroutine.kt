package unnamed

/**
 * Runs on the caller's thread and forwards only the file's ID.
 */
fun chooseFileResponse(file: FileBean): BaseResp<FileUploadResult>? {
    return ChatRepository.chooseFile(file.ID)
}
