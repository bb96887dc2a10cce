/*
 * Declared as a fun interface so a Kotlin lambda can be passed wherever a listener is expected.
 */
package com.valletia.ai.common.permission

/** Told once the user has answered a permission request: [granted] when every permission was given. */
fun interface AsyncPermissionResultListener {
    fun onPermissionResult(granted: Boolean)
}
