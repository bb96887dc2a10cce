/*
 * Returns one random UUID, kept in the default MMKV store and created on the first call. An empty
 * stored value is treated as missing.
 */
package unnamed

import com.tencent.mmkv.MMKV
import java.util.UUID

/** This install's id, made once and kept. */
object UuidProvider {
    private const val KEY = "uuid"

    fun uuid(): String {
        val store = MMKV.defaultMMKV()
        return store.decodeString(KEY)?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also { store.encode(KEY, it) }
    }
}
