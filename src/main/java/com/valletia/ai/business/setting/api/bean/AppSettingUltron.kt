/*
 * Serves the three app settings through a lookup chain: an in-memory cache first, then the MMKV
 * store, then the loader's local settings, and finally the interface default. Each key has its own
 * lock object, so reads and writes of one key are serialized while different keys proceed
 * independently. update writes remote values into both the cache and the store, so on later reads
 * they win over local settings and defaults. A getter that throws logs the exception and returns
 * the default instead.
 */
package com.valletia.ai.business.setting.api.bean

import com.tencent.mmkv.MMKV
import org.json.JSONObject
import unnamed.UltronManager
import java.util.concurrent.ConcurrentHashMap

class AppSettingUltron : AppSetting {
    /**
     * Persistent store under its own MMKV id; a key present here takes priority over the loader's
     * local settings.
     */
    private val repo: MMKV = MMKV.mmkvWithID("_AppSetting")
    /**
     * Per-key cache, filled on the first successful read and on update; once a key is set, getters
     * return it without touching the store.
     */
    private val values = ConcurrentHashMap<String, Any>()
    private val stickyValues = ConcurrentHashMap<String, Any>()
    /**
     * Lock objects keyed by setting name, created on demand by obtainLock.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    /**
     * Synchronizing on the map means two threads that ask for the same key at the same moment
     * receive the same lock instance.
     */
    private fun obtainLock(key: String): Any {
        synchronized(locks) {
            return locks.getOrPut(key) { Any() }
        }
    }

    override val feedbackUrl: String
        get() {
            try {
                synchronized(obtainLock("feedbackURL")) {
                    // A cache hit returns at once, without reading the store or the local
                    // settings.
                    values["feedbackURL"]?.let { return it as String }
                    // The key was never persisted, so the loader's local settings are consulted.
                    // opt returns null for a missing key, which selects the default. For example,
                    // an empty store with no local entry caches and returns FEEDBACK_URL.
                    if (!repo.containsKey("feedbackURL")) {
                        val local = UltronManager.settingsLoader.localSettings()?.opt("feedbackURL")
                        if (local == null) {
                            values["feedbackURL"] = AppSetting.FEEDBACK_URL
                            return AppSetting.FEEDBACK_URL
                        }
                        values["feedbackURL"] = local
                        return local as String
                    }
                    // containsKey was true just above, so a value is expected; a null from
                    // decodeString makes !! throw, and the catch then returns the default.
                    val stored = repo.decodeString("feedbackURL")!!
                    values["feedbackURL"] = stored
                    return stored
                }
            } catch (e: Exception) {
                // Any failure is logged, and the default is returned without being cached, so the
                // next read runs the whole chain again.
                e.printStackTrace()
                return AppSetting.FEEDBACK_URL
            }
        }

    /**
     * Same lookup chain as feedbackUrl, with its own key and lock.
     */
    override val reportUrl: String
        get() {
            try {
                synchronized(obtainLock("reportURL")) {
                    values["reportURL"]?.let { return it as String }
                    if (!repo.containsKey("reportURL")) {
                        val local = UltronManager.settingsLoader.localSettings()?.opt("reportURL")
                        if (local == null) {
                            values["reportURL"] = AppSetting.REPORT_URL
                            return AppSetting.REPORT_URL
                        }
                        values["reportURL"] = local
                        return local as String
                    }
                    val stored = repo.decodeString("reportURL")!!
                    values["reportURL"] = stored
                    return stored
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return AppSetting.REPORT_URL
            }
        }

    /**
     * Same chain again; here the fallback is the empty string, matching the interface annotation.
     */
    override val serverVersion: String
        get() {
            try {
                synchronized(obtainLock("server_version")) {
                    values["server_version"]?.let { return it as String }
                    if (!repo.containsKey("server_version")) {
                        val local = UltronManager.settingsLoader.localSettings()?.opt("server_version")
                        if (local == null) {
                            values["server_version"] = ""
                            return ""
                        }
                        values["server_version"] = local
                        return local as String
                    }
                    val stored = repo.decodeString("server_version")!!
                    values["server_version"] = stored
                    return stored
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }


    /**
     * Each key is handled in its own lock and try block, so a failure on one key does not stop the
     * others. Keys absent from remoteSettings are left as they are, keeping their cached and
     * stored values.
     */
    override fun update(remoteSettings: JSONObject) {
        try {
            synchronized(obtainLock("reportURL")) {
                if (remoteSettings.has("reportURL")) {
                    remoteSettings.getString("reportURL").let {
                        // The cache and the store change together under the getter's lock, so a
                        // concurrent read of this key sees either the old value or the new one.
                        values["reportURL"] = it
                        repo.encode("reportURL", it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            synchronized(obtainLock("feedbackURL")) {
                if (remoteSettings.has("feedbackURL")) {
                    remoteSettings.getString("feedbackURL").let {
                        values["feedbackURL"] = it
                        repo.encode("feedbackURL", it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            synchronized(obtainLock("server_version")) {
                if (remoteSettings.has("server_version")) {
                    remoteSettings.getString("server_version").let {
                        values["server_version"] = it
                        repo.encode("server_version", it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
