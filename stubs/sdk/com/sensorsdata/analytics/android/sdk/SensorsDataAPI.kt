/*
 * Stand-in for the Sensors Data analytics SDK, which no public registry serves: start, login and track
 * calls are written to the log (tag "SensorsDataAPI") instead of being sent to the collector.
 */
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import android.util.Log
import org.json.JSONObject

class SensorsDataAPI private constructor() {
    private var loginId = ""

    fun login(loginId: String) {
        this.loginId = loginId
    }

    fun track(eventName: String, properties: JSONObject?) {
        Log.i("SensorsDataAPI", "$eventName user=$loginId $properties")
    }

    fun trackFragmentAppViewScreen() {}

    companion object {
        private val instance = SensorsDataAPI()

        @JvmStatic
        fun sharedInstance(): SensorsDataAPI = instance

        @JvmStatic
        fun startWithConfigOptions(context: Context, options: SAConfigOptions) {
            Log.i("SensorsDataAPI", "started for ${options.serverUrl}")
        }
    }
}

/** The SDK's start options; the stand-in keeps only the server address. */
class SAConfigOptions(val serverUrl: String) {
    fun enableTrackPageLeave(enable: Boolean, fragments: Boolean) = this
    fun enableLog(enable: Boolean) = this
    fun enableTrackAppCrash() = this
    fun setAutoTrackEventType(types: Int) = this
    fun enableAutoAddChannelCallbackEvent(enable: Boolean) = this
}
