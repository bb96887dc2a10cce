/*
 * Collects event parameters through chainable put methods, merges them with shared fields that are
 * built afresh on each call, and reports the result to the Umeng and Sensors Data SDKs. The
 * putters write into the map given to the constructor. send reads the current time, so event_time
 * is the moment of sending. validate applies the same merge to check value types, but send does
 * not call it.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/*
 * Event reported to Umeng and Sensors Data.
 * */
class AnalyticsEvent {
    companion object {
        val channelPrefix = "online "
    }
    val name: String
    private val params: MutableMap<String, Any?>

    constructor(name: String, params: MutableMap<String, Any?> = mutableMapOf()) {
        this.name = name
        this.params = params
    }

    fun validate() {
        (params + buildCommonParams()).forEach {
            // Only numbers and strings pass. A Byte fails even though it is a Number. A null value
            // fails both checks, and only the constructor map can hold one.
            if ((it.value !is Number && it.value !is String) || (it.value is Byte)) {
                throw IllegalArgumentException("Event:$name  param:${it.key} 's type not supported!")
            }
        }
    }

    private fun buildCommonParams(): Map<String, Any?> {
        return mapOf(
            "uuid" to UuidProvider.uuid(),
            "user_id" to AppHolder.instance.userId,
            "device_id" to UuidProvider.uuid(),
            "event_time" to System.currentTimeMillis(),
            "channel" to channelPrefix,
            "app_id" to 1009
        )
    }

    private fun buildInhouseParams(): Map<String, String> {
        return mapOf(
            "inhouse_device_id" to UuidProvider.uuid()
        )
    }

    fun putInt(key: String?, value: Int?): AnalyticsEvent {
        // A null key makes the call do nothing. A null value is stored as 0.
        key?.let { params[it] = value ?: 0 }
        return this
    }

    fun putLong(key: String?, value: Long?): AnalyticsEvent {
        key?.let { params[it] = value ?: "" }
        return this
    }


    fun put(key: String?, value: Int?): AnalyticsEvent = putInt(key, value)

    fun putString(key: String?, value: String?): AnalyticsEvent {
        key?.let { params[it] = value ?: "" }
        return this
    }


    fun report() = send()

    fun send() {
        // The map on the right wins on a duplicate key, so a caller's "channel" is replaced by the
        // common value. The Umeng map leaves out inhouse_device_id.
        val eventParams = params + buildCommonParams() + buildInhouseParams()
        val jsonObject = JSONObject(eventParams)
        val extEventParam = params + buildCommonParams()
        MobclickAgent.onEventObject(AppHolder.instance.context, name, extEventParam)
        SensorsDataAPI.sharedInstance().track(name, jsonObject)
    }

    private class EventSummary(private val event: AnalyticsEvent) : () -> String {
        override fun invoke() =
            "${event.name}: ${event.params + event.buildCommonParams()}"
    }
}

/** The chat's name for an analytics event. */
typealias TrackEvent = AnalyticsEvent

fun AnalyticsEvent.withRobotParams(bot: Bot?): AnalyticsEvent = AnalyticsHelper.withRobotInfo(this, bot)
