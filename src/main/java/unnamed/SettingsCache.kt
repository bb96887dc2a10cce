/*
 * Lazily creates and caches one settings object for each IUltronSetting class. It loads the object
 * reflectively from a class named after the setting class with "Ultron" appended. A per-class lock
 * object makes sure only one instance is created for each class. A new instance is filled from
 * UltronManager's current settings, and updateAll pushes a fresh JSON object to every cached
 * instance.
 */
package unnamed

import android.util.Log
import com.weaver.app.ultron.core.setting.IUltronSetting
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class SettingsCache {
    private val settingsCache = ConcurrentHashMap<KClass<out IUltronSetting>, IUltronSetting>()
    private val locks = ConcurrentHashMap<KClass<out IUltronSetting>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : IUltronSetting> getSetting(settingClz: KClass<out IUltronSetting>): T {
        // Locking on a per-class object means concurrent calls for the same class create one
        // instance, while calls for different classes don't wait on each other.
        return synchronized(getLock(settingClz)) {
            (settingsCache[settingClz] ?: createInstance<IUltronSetting>(settingClz)
                .also {
                    settingsCache[settingClz] = it
                    // When the loader has no settings yet, the new instance is cached without an
                    // update.
                    UltronManager.settingsLoader.settings()?.let { settings ->
                        it.update(settings)
                    }
                })
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : IUltronSetting> createInstance(settingClz: KClass<out IUltronSetting>): T {
        UltronManager.logger?.log(Log.DEBUG, "Ultron", "create instance:${settingClz.qualifiedName}Ultron")
        // Class.forName with initialize=true and the setting class's loader throws
        // ClassNotFoundException if no such class exists. newInstance needs an accessible no-arg
        // constructor.
        return Class
            .forName("${settingClz.qualifiedName}Ultron", true, settingClz.java.classLoader)
            .newInstance() as T
    }

    fun getLock(key: KClass<out IUltronSetting>): Any {
        // Returns the same lock object for a key on every call, so getSetting's synchronization is
        // consistent.
        synchronized(locks) {
            return locks[key] ?: Any().let {
                locks.putIfAbsent(key, it) ?: it
            }
        }
    }

    fun updateAll(settings: JSONObject) {
        // Only instances already created receive this update. Later ones take the loader's
        // settings when they are created.
        settingsCache.forEach {
            it.value.update(settings)
        }
    }
}
