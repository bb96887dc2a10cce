/*
 * Fixed ShareSetting that needs no remote data. The URL, content and picture getters return empty
 * strings, the account text and share link return the companion constants, and update discards its
 * input.
 */
package com.valletia.ai.business.setting.api.bean

import org.json.JSONObject

class ShareSettingNoop: ShareSetting  {
    override fun getPrivacyPolicyUrl(): String {
        return ""
    }

    override fun getUserAgreementUrl(): String {
        return ""
    }

    override fun getShareUrl(): String {
        return ""
    }

    override fun getShareContent(): String {
        return ""
    }

    override fun getSharePic(): String {
        return ""
    }

    override fun getOfficialAccountText(): String {
        return ShareSetting.OFFICIAL_ACCOUNT_TEXT
    }

    override fun getShareLink(): String {
        return ShareSetting.SHARE_LINK
    }

    /**
     * The empty body means remote values never change what the getters above return.
     */
    override fun update(remoteSettings: JSONObject) {

    }
}
