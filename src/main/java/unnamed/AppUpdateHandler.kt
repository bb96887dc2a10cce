/*
 * Checks for an app update and, when due, shows an update dialog on the resumed activity. The
 * check is posted through AppHandlers and runs in a main-thread coroutine, while the fetch itself
 * runs on the IO dispatcher. The time the dialog was last shown is kept in a multi-process MMKV
 * store. needsUpdate reads that time, and checkUpdate writes it after showing the dialog. The
 * optional callback gets null if the fetch yields nothing, true if an update is due and false
 * otherwise.
 */
package unnamed

import com.tencent.mmkv.MMKV
import com.valletia.ai.common.util.AppFrontBackHelper
import com.valletia.ai.common.util.runSafely
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppUpdateHandler {

    private const val LAST_UPDATE_KEY = "lastUpdateShowTimestamp"
    private const val KV_ID = "AppUpdateHandler"
    /**
     * MULTI_PROCESS_MODE lets other processes of the app read and write the same stored timestamp.
     */
    private val kvStore = MMKV.mmkvWithID(KV_ID, MMKV.MULTI_PROCESS_MODE)

    // Picks the MMKV-backed delegate that matches the stored value's type.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private val lastUpdateShowTimestampProperty: ReadWriteProperty<Any, Long> = run {
        val default = 0L
        val type: KClass<*> = Long::class
        (when (type) {
            Boolean::class -> KvDelegate(Boolean::class, kvStore, LAST_UPDATE_KEY, default as? Boolean)
            String::class -> KvDelegate(String::class, kvStore, LAST_UPDATE_KEY, default as? String)
            Int::class -> KvDelegate(Int::class, kvStore, LAST_UPDATE_KEY, default as? Int)
            Long::class -> KvDelegate(Long::class, kvStore, LAST_UPDATE_KEY, default)
            Float::class -> KvDelegate(Float::class, kvStore, LAST_UPDATE_KEY, default as? Float)
            Double::class -> KvDelegate(Double::class, kvStore, LAST_UPDATE_KEY, default as? Double)
            else -> throw IllegalStateException("Type:" + Long::class.simpleName + " not supported by MMKV")
        }) as ReadWriteProperty<Any, Long>
    }

    var lastUpdateShowTimestamp: Long by lastUpdateShowTimestampProperty

    private const val LOG_TAG = "AppUpdateHandler"

    private fun needsUpdate(updateInfo: VersionInfo): Boolean {
        // Since && binds tighter than ||, a forced update always qualifies. Otherwise reminders
        // must be enabled and the elapsed milliseconds must exceed remindInterval. For example,
        // with the timestamp at 1000, the clock at 5000 and an interval of 3000, the elapsed 4000
        // is greater than 3000.
        return updateInfo.isForceUpdate ||
                (System.currentTimeMillis() - lastUpdateShowTimestamp) > updateInfo.remindInterval && updateInfo.isRemindEnabled
    }

    fun checkUpdate(callback: ((Boolean?) -> Unit)? = null) {
        AppHandlers.post {
            CoroutineScope(Dispatchers.Main).launch {
                val updateInfo =
                    withContext(Dispatchers.IO) {
                        runSafely { SettingRepository.fetchAppUpdateInfo() }
                    } ?: run {
                        callback?.invoke(null)
                        // return@launch ends the coroutine here, so the callback is invoked only
                        // once, with null.
                        return@launch
                    }

                if (needsUpdate(updateInfo)) {
                    AppFrontBackHelper.runWhenForeground {
                        val activity = AppFrontBackHelper.getResumedActivity()
                        if (activity != null) {
                            val dialog = AppUpdateDialog(activity)
                            dialog.bindVersionInfo(updateInfo)
                            dialog.show()
                            // 记录本次显示更新弹窗的时间戳
                            lastUpdateShowTimestamp = System.currentTimeMillis()
                        }
                        // The callback gets true even when no activity is resumed, so it reports
                        // that an update was due, not that the dialog was shown.
                        callback?.invoke(true)
                    }
                } else {
                    callback?.invoke(false)
                }
            }
        }
    }

}
