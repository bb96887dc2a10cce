/*
 * Supplies the fixed log line onFileUploadStart each time it is invoked.
 */
package unnamed

internal object FileUploadStartLog : Function0<String> {
    override fun invoke(): String = "onFileUploadStart"
}
