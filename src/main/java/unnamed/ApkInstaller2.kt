package unnamed

import android.content.Intent
import androidx.core.content.FileProvider
import com.valletia.ai.common.util.AppFrontBackHelper
import java.io.File

object ApkInstaller2 {
fun installApk(apkFile: File, onEnd: (Boolean) -> Unit) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Lets the receiving installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The installer receives a content URI, not a file path. The authority must match the
        // FileProvider declared in the manifest.
        val contentUri = FileProvider.getUriForFile(AppHolder.instance.context, "com.valletia.ai.fileprovider", apkFile)
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        AppFrontBackHelper.getResumedActivity()?.startActivity(intent)
        onEnd.invoke(true)
    } catch (e: Exception) {
        Logger.e("InstallApk") { "install apk failed $e" }
        onEnd.invoke(false)
    }
}
}
