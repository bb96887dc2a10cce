/*
 * Maps a property to one MMKV key. Reads choose the decode call by the declared type, and writes
 * choose the encode call by the runtime value. containsKey decides between the stored value and
 * the default.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A nullable property stored in [repo] under [key]: [defaultValue] until a value is written;
 * writing null removes the key. Types: String, Int, Long, Float, Boolean, Double.
 */
class MmkvValue<T : Any>(
    private val type: KClass<T>,
    private val repo: MMKV,
    private val key: String,
    private val defaultValue: T?,
) : ReadWriteProperty<Any?, T?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // This check comes first because MMKV's decode calls give a zero value for an absent key,
        // which would hide defaultValue. For example, with default 5 and no key stored, reads give
        // 5.
        if (!repo.containsKey(key)) return defaultValue
        return when (type) {
            String::class -> repo.decodeString(key)
            Int::class -> repo.decodeInt(key)
            Long::class -> repo.decodeLong(key)
            Float::class -> repo.decodeFloat(key)
            Boolean::class -> repo.decodeBool(key)
            Double::class -> repo.decodeDouble(key)
            else -> error("Type:${type.simpleName} not supported by MMKV")
        } as T?
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        when (value) {
            // Removing the key, rather than storing something, makes the next read fall back to
            // defaultValue.
            null -> repo.removeValueForKey(key)
            is String -> repo.encode(key, value)
            is Int -> repo.encode(key, value)
            is Long -> repo.encode(key, value)
            is Float -> repo.encode(key, value)
            is Boolean -> repo.encode(key, value)
            is Double -> repo.encode(key, value)
            else -> error("Type:${type.simpleName} not supported by MMKV")
        }
    }
}
