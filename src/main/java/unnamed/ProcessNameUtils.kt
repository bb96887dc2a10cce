/*
 * Finds the current process name by trying Application.getProcessName, then reflection on
 * ActivityThread, then a pid match against running processes. The first non-empty answer wins. The
 * result is cached lazily, and isMainProcess compares it with the package name.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * 当前进程的进程名称（延迟加载）
 */
private val processNameLazy = lazy {
    // Resolved on first access only, and a null result is cached as well, so later calls never
    // retry.
    resolveProcessName(AppHolder.instance.context)
}

/**
 * 获取当前进程的名称（可能为空）。
 */
fun getCurrentProcessName(): String? = processNameLazy.value

/**
 * 根据多种策略获取当前进程名称。
 */
private fun resolveProcessName(context: Context?): String? {
    val applicationName = getApplicationProcessName()
    if (StringUtils.isNotEmpty(applicationName)) {
        return applicationName
    }
    val reflectionName = reflectProcessName()
    if (StringUtils.isNotEmpty(reflectionName)) {
        return reflectionName
    }
    return findProcessNameByPid(context)
}

/**
 * 通过遍历当前进程 PID，查找对应的进程名称。
 */
fun findProcessNameByPid(context: Context?): String? {
    // Each missing piece (context, service or process list) ends the lookup with null rather than
    // throwing.
    val appContext = context ?: return null
    val pid = Process.myPid()
    val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        ?: return null
    val runningProcesses = activityManager.runningAppProcesses ?: return null
    runningProcesses.forEach { process ->
        if (process.pid == pid) {
            // This returns from findProcessNameByPid itself, because forEach is inline.
            return process.processName
        }
    }
    return null
}

/**
 * 通过反射调用 ActivityThread 的 currentProcessName 方法获取进程名称。
 */
fun reflectProcessName(): String? {
    return try {
        @SuppressLint("PrivateApi")
        val activityThreadClass = Class.forName(
            "android.app.ActivityThread",
            false,
            Application::class.java.classLoader
        )
        val methodName = "currentProcessName"
        val currentProcessNameMethod = activityThreadClass.getDeclaredMethod(methodName)
        currentProcessNameMethod.isAccessible = true
        // The null receiver works because the method is static; as? gives null for a non-String
        // result.
        currentProcessNameMethod.invoke(null) as? String
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

/**
 * Android P 及以上可以直接通过 Application.getProcessName 获取。
 */
fun getApplicationProcessName(): String? {
    // Below API 28 this returns null, so resolveProcessName moves on to reflection.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        null
    }
}

/**
 * 判断当前是否为主进程。
 */
fun isMainProcess(): Boolean {
    val packageName = AppHolder.instance.context.packageName
    val currentProcessName = getCurrentProcessName()
    // An unresolved name is treated as the main process.
    if (currentProcessName == null) {
        return true
    }
    return packageName == currentProcessName
}
