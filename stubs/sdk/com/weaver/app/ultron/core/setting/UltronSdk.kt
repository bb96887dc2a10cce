/*
 * Stand-in for the remote-settings SDK "Ultron" (see IUltronSetting.kt beside this file): the parts the app
 * reaches under their flattened names in package unnamed.
 */
package unnamed

import org.json.JSONObject

/** The SDK's key annotation on a setting getter: its remote [key] and the value used without one. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class je5(val key: String, val defaultString: String = "")

/** The SDK's log sink, given to UltronManager.init. */
fun interface Logger2 {
    fun log(priority: Int, tag: String, message: String)
}

fun interface SettingsListener {
    fun onSettingsLoaded(data: JSONObject)
}

/**
 * Loads the settings. With no settings server, a request hands out [serverSettings] (what the server
 * would answer: ultron_settings.json beside this file) at once; [settings] is the last answer,
 * [localSettings] the values bundled with the app.
 */
class SettingsLoader {
    val serverSettings = JSONObject(
        SettingsLoader::class.java.getResourceAsStream("/com/weaver/app/ultron/core/setting/ultron_settings.json")
            ?.reader()?.use { it.readText() } ?: "{}"
    )

    @Volatile
    private var loaded: JSONObject? = null

    fun isLoading(): Boolean = false

    fun requestSettings(callback: (JSONObject) -> Unit) {
        val data = JSONObject(serverSettings.toString())
        loaded = data
        callback(data)
    }

    fun settings(): JSONObject? = loaded

    fun localSettings(): JSONObject? = null
}
