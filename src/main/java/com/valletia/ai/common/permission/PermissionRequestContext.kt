/*
 * Supplies the activity that permissions are checked against and the system dialog is shown over.
 */
package com.valletia.ai.common.permission

import android.app.Activity

/** Where a permission request is made from. */
interface PermissionRequestContext {
    fun getRequestActivity(): Activity
}
