/*
 * Describes app-level settings as read-only properties, each with a getter annotation that carries
 * a key and a default string. The companion constants give the two URL defaults so that
 * implementations can return the same values.
 */
package com.valletia.ai.business.setting.api.bean

import com.weaver.app.ultron.core.setting.IUltronSetting
import unnamed.je5

interface AppSetting : IUltronSetting {
    companion object {
        const val FEEDBACK_URL = "https://biaodan.info/web/formview/644107c4fc918f479417801c"
        const val REPORT_URL = "https://biaodan.info/web/formview/63da2813fc918f7b3df14f6e"
    }

    @get:je5(key = "feedbackURL", defaultString = FEEDBACK_URL)
    val feedbackUrl: String

    @get:je5(key = "reportURL", defaultString = REPORT_URL)
    val reportUrl: String

    @get:je5(key = "server_version", defaultString = "")
    val serverVersion: String
}
