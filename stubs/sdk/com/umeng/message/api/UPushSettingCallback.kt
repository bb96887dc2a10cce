/* Stand-in for Umeng push's (com.umeng.message) settings callback; see PushAgent. */
package com.umeng.message.api

interface UPushSettingCallback {
    fun onSuccess()

    fun onFailure(errorCode: String, errorDesc: String)
}
