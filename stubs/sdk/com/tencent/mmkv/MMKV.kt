/*
 * Stand-in for Tencent's MMKV key-value store. The real library is an AAR with native code that can't load
 * on the JVM (Robolectric); this replacement keeps the members the app calls and stores for real, in the
 * application's SharedPreferences (one file per MMKV id).
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = put { putBoolean(key, value) }
    fun encode(key: String, value: Int): Boolean = put { putInt(key, value) }
    fun encode(key: String, value: Long): Boolean = put { putLong(key, value) }
    fun encode(key: String, value: Float): Boolean = put { putFloat(key, value) }
    fun encode(key: String, value: Double): Boolean = put { putLong(key, value.toRawBits()) }
    fun encode(key: String, value: String?): Boolean = put { if (value == null) remove(key) else putString(key, value) }
    fun encode(key: String, value: ByteArray?): Boolean =
        put { if (value == null) remove(key) else putString(key, Base64.encodeToString(value, Base64.NO_WRAP)) }

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return put { remove(key) }
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return encode(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float = 0f): Float = prefs.getFloat(key, defaultValue)
    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double =
        if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else defaultValue

    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)
    fun decodeBytes(key: String): ByteArray? = prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>, defaultValue: T? = null): T? {
        val bytes = decodeBytes(key) ?: return defaultValue
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun containsKey(key: String): Boolean = prefs.contains(key)
    fun removeValueForKey(key: String) { put { remove(key) } }
    fun clearAll() { put { clear() } }

    private inline fun put(block: SharedPreferences.Editor.() -> Unit): Boolean {
        prefs.edit().apply(block).apply()
        // Always true, though apply() writes in the background; the real MMKV returns whether the
        // write succeeded.
        return true
    }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        private var context: Context? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            synchronized(instances) { instances.clear() }
            // Nothing is stored under this path here; the real MMKV keeps its files in this
            // default directory.
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        /**
         * mode is ignored, so MULTI_PROCESS_MODE shares nothing across processes, unlike the real
         * MMKV.
         */
        @JvmStatic
        @JvmOverloads
        fun mmkvWithID(mmapID: String, mode: Int = SINGLE_PROCESS_MODE): MMKV {
            val appContext = checkNotNull(context) { "You should Call MMKV.initialize() first." }
            return synchronized(instances) {
                instances.getOrPut(mmapID) { MMKV(appContext.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)) }
            }
        }
    }
}
