/* Stand-in for Umeng push's (com.umeng.message) alias callback; see PushAgent. */
package com.umeng.message.api

fun interface UPushAliasCallback {
    fun onMessage(isSuccess: Boolean, message: String)
}
