/*
 * Keeps a map from request code to listener. requestPermissionWithRationale files the listener
 * under a fresh code and asks the system. onPermissionResult, which the host activity must forward
 * its permission results to, removes that listener and calls it. requestPermission sends one
 * permission down the same path and splits the answer into two callbacks.
 */
package com.valletia.ai.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Requests permissions through the system dialog and hands each answer to the listener of its
 * request code. Permissions already held are answered at once.
 */
class PermissionHelper : PermissionHost {

    private val pending = HashMap<Int, AsyncPermissionResultListener>()
    /**
     * Each request takes the next value, so the first request gets 0x100 and the second 0x101; two
     * open requests never share a code.
     */
    private var nextRequestCode = 0x100

    override fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    override fun requestPermissionWithRationale(
        requestContext: PermissionRequestContext, permissions: Array<String>,
        needShowDescriptionDialog: Boolean, resultListenerAsync: AsyncPermissionResultListener
    ) {
        val activity = requestContext.getRequestActivity()
        // Only the permissions not yet held are asked for; the answer then covers just those.
        val missing = permissions.filter { checkPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            resultListenerAsync.onPermissionResult(true)
            return
        }
        val requestCode = nextRequestCode++
        pending[requestCode] = resultListenerAsync
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    override fun requestPermission(
        requestContext: PermissionRequestContext,
        permission: String,
        needShowDescriptionDialog: Boolean,
        onResult: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    ) {
        requestPermissionWithRationale(requestContext, arrayOf(permission), needShowDescriptionDialog) { granted ->
            onResult?.invoke(granted)
            // onResult hears every answer, while grantedRunnable runs only when the permission is
            // granted.
            if (granted) grantedRunnable()
        }
    }

    override fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, activity: Activity) {
        // A code this helper did not issue, or one already answered, is ignored.
        val listener = pending.remove(requestCode) ?: return
        // The system returns empty arrays when a request is cancelled, so that counts as denied;
        // otherwise every entry must be granted.
        listener.onPermissionResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
