/*
 * Formats an upload response into an onFileUploadEnd log line when invoked.
 */
package unnamed

public class FileUploadEndLog(public val response: ApiResponse<FileUploadResult>) :
    Function0<String> {
    override fun invoke(): String = "onFileUploadEnd:${this.response}"
}
