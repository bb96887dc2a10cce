/*
 * Shows an app-update prompt. bindVersionInfo fills in its texts, and onStart then either
 * dismisses it, resumes a matching download from SettingRepository.downloadState, or shows the
 * update button. startDownload asks SettingRepository to fetch the APK, then switches to a
 * progress view and observes downloadState. onTaskChanged drives the progress bar, installs the
 * finished APK or reports failure, and dismisses the dialog. The observer is removed on dismissal.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.common.util.AppFrontBackHelper
import com.valletia.ai.common.util.getAppColor
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.runOnMainThread
import com.valletia.ai.common.util.showAppResToast

class AppUpdateDialog(context: Context) : Dialog(context, R.style.CommonDialog), TaskListener<UpdateTask> {
    /**
     * Set by bindVersionInfo before the dialog is shown; without a download URL, onStart dismisses
     * the dialog and startDownload would throw on the null URL.
     */
    var versionInfo: VersionInfo? = null
    private val logTag = "AppUpdate"
    val binding: DialogAppUpdateBinding = DialogAppUpdateBinding.inflate(LayoutInflater.from(context))

    init {
        // 设置对话框视图
        setContentView(binding.getRoot())

        // 设置对话框宽度为280dp
        val window = window
        // Clearing the decor padding makes the 280dp layout width the content's actual width.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0)
            window.setLayout(280f.dp, WRAP_CONTENT)
        }

        // 设置对话框不可取消
        setCancelable(false)
        // Only the two buttons can close the dialog, so a forced update cannot be skipped with
        // back or an outside touch.
        setCanceledOnTouchOutside(false)

        binding.settingUpdateOkTv.setOnClickListener(View.OnClickListener { v: View? ->
            startDownload()
        })
        binding.settingUpdateCancelTv.setOnClickListener(View.OnClickListener { v: View? ->
            // 取消更新操作
            exitApp()
        })

        // Runs on every dismissal, so no later download update reaches a dismissed dialog.
        setOnDismissListener { dialog: DialogInterface? -> SettingRepository.downloadState.removeObserver(this) }
    }

    fun postDismiss() {
        runOnMainThread { this.dismiss() }
    }

    fun exitApp() {
        // A forced update finishes the resumed activity's task and kills the process; otherwise
        // the dialog only dismisses, and nothing here cancels a started download.
        if (versionInfo?.isForceUpdate == true) {
            AppFrontBackHelper.getResumedActivity()?.finishAffinity()
            Process.killProcess(Process.myPid())
        } else {
            postDismiss()
        }
    }

    override fun onTaskChanged(task: UpdateTask) {
        Logger.debug(logTag) { "updateTask:$task" }

        // 更新UI显示
        updateProgress(binding, task.progress)
        // A complete task counts only if its file exists; the early return after installing keeps
        // the failure branch from running.
        if (task.isComplete) {
            val apkFile = task.file
            if (apkFile != null && apkFile.exists()) {
                // 下载完成，开始安装
                ApkInstaller.installApk(task.file!!) { success: Boolean ->
                    if (!success) {
                        // 安装未成功
                        ApkInstaller.handleInstallFailure(getContext(), task.url)
                    }
                }
                postDismiss()
                return
            }
        }

        // A failed task shows the error toast and closes the dialog; the user must reopen it to
        // retry.
        if (task.isFailed) {
            showAppResToast(R.string.error_title)
            postDismiss()
        }
    }

    fun startDownload() {
        // 开始实际的文件下载和安装逻辑
        SettingRepository.downloadApk(versionInfo?.downloadUrl!!)

        // 显示状态用户等待完成
        // Watched only once the new task is set, so an earlier download's end is not taken for this one's.
        resetUpdateState()
    }

    /**
     * The update button is hidden in favour of the progress bar. A forced update keeps "exit" on
     * the cancel button but gets the same bold 16sp styling.
     */
    fun showDownloadingState(binding: DialogAppUpdateBinding) {
        // 隐藏更新按钮
        binding.settingUpdateOkTv.setVisibility(View.GONE)
        // 显示进度条
        binding.settingUpdatePb.setVisibility(View.VISIBLE)
        val versionInfo = versionInfo
        if (versionInfo != null && !versionInfo.isForceUpdate) {
            // 显示后台更新
            binding.settingUpdateCancelTv.setText(R.string.background_update.getAppString())
        }
        binding.settingUpdateCancelTv.setTextColor(getAppColor(R.color.c1))
        binding.settingUpdateCancelTv.textSize = 16f
        binding.settingUpdateCancelTv.setTypeface(binding.settingUpdateCancelTv.getTypeface(), Typeface.BOLD)
        binding.settingUpdateCancelTv.setPadding(0, 2.dp, 0, 20.dp)
    }


    fun bindVersionInfo(versionInfo: VersionInfo) {
        this.versionInfo = versionInfo
        // A forced update always shows the fixed too-low text; otherwise the server description is
        // used, falling back to that text when it is null.
        binding.settingUpdateTitleTv.setText(if (versionInfo.isForceUpdate) R.string.app_version_too_low else R.string.new_version_tips)
        val desc: String = if (versionInfo.isForceUpdate) R.string.app_version_too_low_cannot_use.getAppString()
        else versionInfo.description ?: R.string.app_version_too_low_cannot_use.getAppString()
        binding.settingUpdateContentTv.setText(desc)

        binding.settingUpdateOkTv.setText(R.string.update_now)
        binding.settingUpdateCancelTv.setText(if (versionInfo.isForceUpdate) R.string.exit else R.string.update_later)
    }

    fun resetUpdateState() {
        // The view is switched before observing, so the first progress callback lands on the
        // progress layout.
        showDownloadingState(binding)
        // 注册下载状态观察者
        SettingRepository.downloadState.addObserver(this)
    }

    fun updateProgress(binding: DialogAppUpdateBinding, progress: Int) {
        // Clamps to 0..100, so 120 shows 100% and -5 shows 0%.
        val progress = minOf(100, maxOf(0, progress))
        binding.settingUpdatePb.setProgress(progress)
        binding.settingUpdateTitleTv.text = R.string.updating.getAppString() + progress + "%"
    }

    override fun onStart() {
        super.onStart()
        // Without a download URL there is nothing to offer, so the dialog closes as soon as it
        // starts.
        if (versionInfo?.downloadUrl.isNullOrEmpty()) {
            dismiss()
            return
        }

        val downloadState = SettingRepository.downloadState
        val url = downloadState.value?.url
        // A download is resumed only when it has the same URL and has not failed; a failed or
        // different one falls through to the plain update button.
        if (url == versionInfo?.downloadUrl && downloadState.value?.isFailed == false) {
            // 有同一个链接的时候恢复进度显示
            if (downloadState.value!!.isComplete) {
                val apkFile = downloadState.value!!.file
                if (apkFile != null && apkFile.exists()) {
                    ApkInstaller.installApk(downloadState.value!!.file!!) { success: Boolean ->
                        if (!success) {
                            val url = downloadState.value?.url
                            if (url != null) {
                                ApkInstaller.handleInstallFailure(getContext(), url)
                            }
                        }
                    }
                    return
                }
            }
            // An in-progress download, or a complete one whose file is gone, gets the progress
            // view and observation again.
            resetUpdateState()
        } else {
            binding.settingUpdateOkTv.setVisibility(View.VISIBLE)
            binding.settingUpdatePb.setVisibility(View.GONE)
        }
    }
}
