package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The way out when the downloaded APK can't be handed to the package installer: the download link is
 * opened in the browser, which downloads and installs it.
 */
object ApkInstaller {
    fun handleInstallFailure(context: Context, url: String) {
        Logger.e("ApkInstaller") { "install failed, open $url" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun install(activity: Activity, url: String) = handleInstallFailure(activity, url)

    /** Brings the app up: its launcher page, or the task already running. */
    fun launchApp(context: Context) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ?.let { context.startActivity(it) }
    }
}
