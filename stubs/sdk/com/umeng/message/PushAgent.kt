/*
 * Stand-in for Umeng's push SDK (com.umeng.message.PushAgent), which no public registry serves.
 * register() succeeds at once with a device token it makes; aliases are kept in memory; a notification
 * click is delivered by calling notificationClickHandler.handleMessage(context, UMessage(json)).
 */
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import java.util.UUID

class PushAgent private constructor() {
    var resourcePackageName: String? = null
    var displayNotificationNumber: Int = 0
    var notificationOnForeground: Boolean = true
    var notificationClickHandler: UmengNotificationClickHandler = UmengNotificationClickHandler()

    var registrationId: String = ""
        private set

    /** alias type -> alias, as set by [setAlias]. */
    val aliases: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun register(callback: UPushRegisterCallback) {
        // The token is held only in memory, so each process start makes a new one, while the real
        // SDK keeps a device token across launches.
        if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "")
        callback.onSuccess(registrationId)
    }

    fun enable(callback: UPushSettingCallback) = callback.onSuccess()

    fun setAlias(alias: String?, type: String, callback: UPushAliasCallback) {
        if (alias.isNullOrEmpty()) return callback.onMessage(false, "alias is empty")
        aliases[type] = alias
        callback.onMessage(true, "")
    }

    fun deleteAlias(alias: String?, type: String, callback: UPushAliasCallback) {
        callback.onMessage(alias != null && aliases.remove(type, alias), "")
    }

    fun onAppStart() {}

    companion object {
        private val instance = PushAgent()

        @JvmStatic
        fun getInstance(context: Context): PushAgent = instance
    }
}
