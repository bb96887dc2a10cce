/*
 * Bundles what NetworkManager.init needs. testBaseUrl is a getter, so the system property is
 * checked on every read and the constructor value is only its fallback.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson

/**
 * The network module's settings, handed to NetworkManager.init. The base URLs are settings (string
 * resources), never addresses in code; the system property [BASE_URL_PROPERTY], when set, overrides the
 * test environment's URL (tests and the start command point it at the backend stand-in). It is read
 * when NetworkManager first needs its base URL.
 */
class NetworkConfig(
    val context: Context,
    val gson: Gson,
    val isOnlineEnv: Boolean,
    val onlineBaseUrl: String,
    testBaseUrl: String,
    /** Interceptors the account module supplies (the token header and its renewal). */
    val accountConfigs: List<RequestInterceptor> = emptyList(),
    /** Providers of headers sent with every request, by name. */
    val configServices: Map<String, ConfigService> = emptyMap(),
) {
    private val defaultTestBaseUrl = testBaseUrl

    /**
     * For example, with the property unset this returns the constructor's testBaseUrl; once the
     * property is set, every later read returns it.
     */
    val testBaseUrl: String get() = System.getProperty(BASE_URL_PROPERTY) ?: defaultTestBaseUrl

    fun log(priority: Int, tag: String, message: String) {
        // priority takes the android.util.Log levels, such as Log.INFO.
        Log.println(priority, tag, message)
    }

    companion object {
        const val BASE_URL_PROPERTY = "valletia.baseUrl"
    }
}
