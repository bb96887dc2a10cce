/*
 * The contract for permission checks and requests, implemented by PermissionHelper. Answers arrive
 * later through the listener or callbacks, once the host activity passes the system's result to
 * onPermissionResult.
 */
package com.valletia.ai.common.permission

import android.app.Activity
import android.content.Context

/** Checks and requests runtime permissions, and takes the system's answers. */
interface PermissionHost {

    fun checkPermission(context: Context, permission: String): Int

    fun requestPermissionWithRationale(
        requestContext: PermissionRequestContext, permissions: Array<String>,
        needShowDescriptionDialog: Boolean, resultListenerAsync: AsyncPermissionResultListener
    )

    fun requestPermission(
        requestContext: PermissionRequestContext,
        permission: String,
        needShowDescriptionDialog: Boolean,
        onResult: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    )

    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, activity: Activity)
}
