/*
 * Stand-in for Umeng's common SDK (com.umeng.commonsdk), which no public registry serves: only the
 * process check the app calls.
 */
package com.umeng.commonsdk.utils

import android.app.Application
import android.content.Context

object UMUtils {
    /** True in the app's default process (the one named after its package). */
    @JvmStatic
    fun isMainProgress(context: Context): Boolean = Application.getProcessName() == context.packageName
}
