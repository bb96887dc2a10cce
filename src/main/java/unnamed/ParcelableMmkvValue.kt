/*
 * Property delegate that reads and writes one Parcelable entry of an MMKV store, so a property
 * declared with `by` is backed by that key.
 */
package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A Parcelable stored in [repo] under [key]; null removes it.
 */
class ParcelableMmkvValue<T : Parcelable>(
    private val type: KClass<T>,
    private val repo: MMKV,
    private val key: String,
    private val defaultValue: T?,
) : ReadWriteProperty<Any?, T?> {

    /**
     * Reads the store on every access with no caching, passing the class from type because the
     * generic parameter is erased at runtime.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        repo.decodeParcelable(key, type.java, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        repo.encode(key, value)
    }
}
