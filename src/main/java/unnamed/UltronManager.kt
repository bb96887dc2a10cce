/*
 * Process-wide holder for loaded settings. loadSettings asks settingsLoader for data unless a
 * request is already running, and does so only when forced or when six hours have passed since the
 * last load. When data arrives, SettingsLoadCallback stamps the load time, pushes the JSON into
 * settingsStore and notifies each listener. getSetting reads settingsStore, so it reflects the
 * latest delivered data. init only installs the logger.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import com.weaver.app.ultron.core.setting.IUltronSetting
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass
import org.json.JSONObject

public object UltronManager {
    public var logger: Logger2? = null
    // One interval back: the first load is due at once, however short the time since the device's boot.
    private var lastLoadTime = -REFRESH_INTERVAL_MS.toLong()
    private val settingsStore = SettingsCache()
    public val settingsLoader = SettingsLoader()
    private val listeners = ConcurrentLinkedQueue<SettingsListener>()

    public fun addListener(listener: SettingsListener) {
        // Repeats by equals are ignored, so a listener added twice is notified once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    public fun removeListener(listener: SettingsListener) {
        listeners.remove(listener)
    }

    public fun init(config: Logger2) {
        config.log(Log.DEBUG, TAG, "init Ultron")
        logger = config
    }

    public fun loadSettings(force: Boolean = false) {
        // With lastLoadTime at 1,000, a call at elapsed time 21,600,999 is skipped and one at
        // 21,601,000 proceeds. A forced call is still skipped while a request is in flight.
        if (force || SystemClock.elapsedRealtime() - lastLoadTime >= REFRESH_INTERVAL_MS) {
            if (!settingsLoader.isLoading()) {
                settingsLoader.requestSettings(SettingsLoadCallback)
                return
            }
        }

        // The logged value is the time since the last load, not the current time.
        logger?.log(
            Log.DEBUG,
            TAG,
            "load settings skip. current time:${SystemClock.elapsedRealtime() - lastLoadTime}"
        )
    }

    public fun <T : IUltronSetting> getSetting(settingClz: KClass<out IUltronSetting>): T {
        return settingsStore.getSetting(settingClz)
    }

    private object SettingsLoadCallback : (JSONObject) -> Unit {
        override fun invoke(data: JSONObject) {
            // The window starts when data arrives, so a request that never calls back leaves
            // lastLoadTime as it was.
            lastLoadTime = SystemClock.elapsedRealtime()
            settingsStore.updateAll(data)
            listeners.forEach {
                it.onSettingsLoaded(data)
            }
        }
    }

    const val TAG = "Ultron"
    /**
     * 21,600,000 ms, which is six hours.
     */
    const val REFRESH_INTERVAL_MS = 1000 * 60 * 60 * 6
}
