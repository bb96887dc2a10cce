/*
 * Stand-in for Umeng push's (com.umeng.message) notification click handler: a click is handed to
 * [handleMessage] (here by whoever delivers it, e.g. a test), which dispatches on the message's
 * after_open as the SDK does.
 */
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {

    fun handleMessage(context: Context, msg: UMessage) {
        dismissNotification(context, msg)
        when (msg.after_open) {
            "go_app" -> launchApp(context, msg)
            "go_activity" -> openActivity(context, msg)
            else -> dealWithCustomAction(context, msg)
        }
    }

    open fun dealWithCustomAction(context: Context?, message: UMessage?) {}

    open fun dismissNotification(context: Context, msg: UMessage) {}

    open fun launchApp(context: Context, msg: UMessage) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { context.startActivity(it) }
    }

    /**
     * Empty here; the real handler starts the activity named in the message, which this UMessage
     * does not carry.
     */
    open fun openActivity(context: Context, msg: UMessage) {}
}
