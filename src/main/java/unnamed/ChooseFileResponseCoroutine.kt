package unnamed

/**
 * Runs on the caller's thread and forwards only id2.
 */
fun chooseFileResponse(file: FileBean): BaseResp<FileUploadResult>? {
    return ChatRepository.chooseFile(file.ID)
}
