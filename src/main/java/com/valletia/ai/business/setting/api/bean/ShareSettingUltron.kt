/*
 * Serves share and legal settings from three sources in order: an in-memory cache, then the MMKV
 * store, then the bundled local settings or a default. Reads and update use the same per-key lock,
 * so a value is either fully updated or fully read. Once a key is cached, reads never touch MMKV
 * again, and only update changes it.
 */
package com.valletia.ai.business.setting.api.bean

import com.tencent.mmkv.MMKV
import org.json.JSONObject
import unnamed.UltronManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The remote form of [ShareSetting], made by SettingsCache, in the manner of [AppSettingUltron]: each
 * value is resolved once and cached in memory; lookup order is the MMKV store of remote values, then
 * the bundled local settings, then the default.
 */
class ShareSettingUltron : ShareSetting {
    private val repo: MMKV = MMKV.mmkvWithID("_ShareSetting")
    private val values = ConcurrentHashMap<String, Any>()
    /**
     * One lock object per key, so reads and updates of different keys never block each other.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    private fun obtainLock(key: String): Any {
        // Synchronizing on the map makes the check and insert a single step, so two threads never
        // get different lock objects for one key.
        synchronized(locks) {
            return locks.getOrPut(key) { Any() }
        }
    }

    private fun value(key: String, default: String): String {
        try {
            synchronized(obtainLock(key)) {
                values[key]?.let { return it as String }
                // A key present in MMKV came from an earlier update and wins over the bundled
                // settings.
                val resolved = if (repo.containsKey(key)) {
                    repo.decodeString(key)!!
                } else {
                    // opt returns null for a missing key, which picks the default; a non-String
                    // value ends in the catch below.
                    UltronManager.settingsLoader.localSettings()?.opt(key) ?: default
                }
                values[key] = resolved
                return resolved as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure returns the default rather than throwing to the caller.
            return default
        }
    }

    override fun getPrivacyPolicyUrl(): String = value("privacyPolicyURLAndroid", "")

    override fun getUserAgreementUrl(): String = value("userAgreementURLAndroid", "")

    override fun getShareUrl(): String = value("shareUrl", "")

    override fun getShareContent(): String = value("shareContent", "")

    override fun getSharePic(): String = value("share_pic", "")

    override fun getOfficialAccountText(): String = value("officialAccountText", ShareSetting.OFFICIAL_ACCOUNT_TEXT)

    override fun getShareLink(): String = value("shareLink", ShareSetting.SHARE_LINK)

    override fun update(remoteSettings: JSONObject) {
        // Only the listed keys are read; anything else in the remote JSON is ignored.
        for (key in KEYS) {
            try {
                synchronized(obtainLock(key)) {
                    // A key absent from the remote settings keeps its cached and stored value.
                    if (remoteSettings.has(key)) {
                        // getString turns numbers and booleans into text, so every stored value is
                        // a String.
                        remoteSettings.getString(key).let {
                            values[key] = it
                            repo.encode(key, it)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private companion object {
        val KEYS = listOf(
            "privacyPolicyURLAndroid", "userAgreementURLAndroid", "shareUrl", "shareContent", "share_pic",
            "officialAccountText", "shareLink",
        )
    }
}
