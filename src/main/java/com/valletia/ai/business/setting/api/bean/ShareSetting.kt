/*
 * Declares share-related settings as getter methods, each annotated with a key. Only the last
 * three annotations declare a default string; the companion supplies the defaults for the official
 * account text and the share link.
 */
package com.valletia.ai.business.setting.api.bean

import com.weaver.app.ultron.core.setting.IUltronSetting
import unnamed.je5

interface ShareSetting : IUltronSetting {
    companion object {
        const val OFFICIAL_ACCOUNT_TEXT = "示例App"
        const val SHARE_LINK = "https://share.example/"
    }

    /**
     * The first four keys declare no defaultString, unlike the three at the end.
     */
    @je5(key = "privacyPolicyURLAndroid")
    fun getPrivacyPolicyUrl(): String

    @je5(key = "userAgreementURLAndroid")
    fun getUserAgreementUrl(): String

    @je5(key = "shareUrl")
    fun getShareUrl(): String

    @je5(key = "shareContent")
    fun getShareContent(): String

    /**
     * The declared default here is the empty string.
     */
    @je5(key = "share_pic", defaultString = "")
    fun getSharePic(): String

    @je5(key = "officialAccountText", defaultString = OFFICIAL_ACCOUNT_TEXT)
    fun getOfficialAccountText(): String

    @je5(key = "shareLink", defaultString = SHARE_LINK)
    fun getShareLink(): String
}
