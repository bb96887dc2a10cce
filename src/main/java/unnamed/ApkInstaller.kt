/*
 * installApk wraps the APK in a FileProvider content URI and asks the resumed activity to view it
 * as a package archive. onEnd receives false only when a step throws. handleInstallFailure opens
 * the download URL in whatever app views it, and install calls it directly. launchApp starts the
 * app's own launch intent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.valletia.ai.common.util.AppFrontBackHelper
import java.io.File

/**
 * Hands a downloaded APK to the package installer, with the way out when it can't: the download link
 * is then opened in the browser, which downloads and installs it.
 */
object ApkInstaller {
    fun installApk(apkFile: File, onEnd: (Boolean) -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the receiving installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The installer receives a content URI, not a file path. The authority must match the
            // FileProvider declared in the manifest.
            val contentUri = FileProvider.getUriForFile(AppHolder.instance.context, "com.valletia.ai.fileprovider", apkFile)
            // This MIME type is what routes the intent to the system package installer.
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // When no activity is resumed, nothing starts, and onEnd still receives true.
            AppFrontBackHelper.getResumedActivity()?.startActivity(intent)
            onEnd.invoke(true)
        } catch (e: Exception) {
            Logger.e("InstallApk") { "install apk failed $e" }
            onEnd.invoke(false)
        }
    }

    fun handleInstallFailure(context: Context, url: String) {
        Logger.e("ApkInstaller") { "install failed, open $url" }
        // NEW_TASK is required because context may be the application context, which cannot start
        // an activity without it.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun install(activity: Activity, url: String) = handleInstallFailure(activity, url)

    /** Brings the app up: its launcher page, or the task already running. */
    fun launchApp(context: Context) {
        // getLaunchIntentForPackage can return null, for example for a package without a launcher
        // activity; in that case nothing is started.
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ?.let { context.startActivity(it) }
    }
}
