/*
 * Builds read-write property delegates stored in an MMKV instance under a given key. The reified
 * type picks the delegate, which is either an MmkvValue for one of six basic types or a
 * ParcelableMmkvValue for Parcelable types.
 */
package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty

/**
 * Creates property delegates backed by MMKV.
 */
interface MmkvPropertyFactory {
  companion object Factory {
    /**
     * The branch is chosen from T's runtime class. For example, T = Int builds
     * MmkvValue(Int::class, ...). A defaultValue of the wrong type becomes null through as?.
     */
    inline fun <reified T> createValue(repo: MMKV, key: String, defaultValue: T? = null): ReadWriteProperty<Any?, T?> = when (T::class) {
      String::class -> {
        MmkvValue(String::class, repo, key, defaultValue as? String)
      }
      Int::class -> {
        MmkvValue(Int::class, repo, key, defaultValue as? Int)
      }
      Long::class -> {
        MmkvValue(Long::class, repo, key, defaultValue as? Long)
      }
      Float::class -> {
        MmkvValue(Float::class, repo, key, defaultValue as? Float)
      }
      Boolean::class -> {
        MmkvValue(Boolean::class, repo, key, defaultValue as? Boolean)
      }
      Double::class -> {
        MmkvValue(Double::class, repo, key, defaultValue as? Double)
      }
      else -> {
        // Any other type throws IllegalStateException when the delegate is created, not when it is
        // read.
        error("Type:${T::class.simpleName} not supported by MMKV")
      }
    } as ReadWriteProperty<Any?, T?>

    /**
     * Needs no type dispatch, because T is bound to Parcelable.
     */
    inline fun <reified T : Parcelable> createParcelable(
      repo: MMKV,
      key: String,
      defaultValue: T? = null
    ): ReadWriteProperty<Any?, T?> {
      return ParcelableMmkvValue(T::class, repo, key, defaultValue)
    }
  }
}
