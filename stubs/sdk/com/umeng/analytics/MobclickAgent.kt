/*
 * Stand-in for Umeng's analytics SDK (MobclickAgent), which no public registry serves: the events the
 * app reports are written to the log (tag "MobclickAgent") instead of being sent.
 */
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String, params: Map<String, String>) {
        Log.i("MobclickAgent", "$eventId $params")
    }

    @JvmStatic
    fun onEventObject(context: Context?, eventId: String, params: Map<String, Any?>) {
        Log.i("MobclickAgent", "$eventId $params")
    }
}
