/*
 * Fixed implementation of AppSetting: both URLs return the companion defaults, the server version
 * is empty, and update ignores its input.
 */
package com.valletia.ai.business.setting.api.bean

import org.json.JSONObject

class AppSettingNoop : AppSetting {
    override val feedbackUrl: String
        get() = AppSetting.FEEDBACK_URL
    override val reportUrl: String
        get() = AppSetting.REPORT_URL
    override val serverVersion: String
        get() = ""


    override fun update(remoteSettings: JSONObject) {

    }
}
