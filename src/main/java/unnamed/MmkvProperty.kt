/*
 * Wraps MmkvValue and replaces its null result with a zero value chosen by type, which lets the
 * property be non-null. Writes pass straight through.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A non-null property stored in [repo] under [key]; with no value stored it reads [defaultValue],
 * or the type's zero value ("", 0, false) when that is null.
 */
class MmkvProperty<T : Any>(
    private val type: KClass<T>,
    repo: MMKV,
    key: String,
    defaultValue: T?,
) : ReadWriteProperty<Any?, T> {

    private val value = MmkvValue(type, repo, key, defaultValue)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Reads fall back in order: the stored value, then defaultValue (both from MmkvValue),
        // then the zero for type. For example, an absent Int key with a null default reads 0.
        // Unsupported types end in error either here or in MmkvValue.
        return value.getValue(thisRef, property) ?: when (type) {
            String::class -> ""
            Int::class -> 0
            Long::class -> 0L
            Float::class -> 0f
            Boolean::class -> false
            Double::class -> 0.0
            else -> error("Type:${type.simpleName} not supported by MMKV")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value.setValue(thisRef, property, value)
    }
}
