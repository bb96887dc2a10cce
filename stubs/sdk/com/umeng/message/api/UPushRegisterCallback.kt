/* Stand-in for Umeng push's (com.umeng.message) registration callback; see PushAgent. */
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(errorCode: String, errorDesc: String)
}
