package unnamed

import android.os.Parcelable

/**
 * Reads the `Parcelable.Creator CREATOR` field of [T] through reflection.
 */
inline fun <reified T : Parcelable> findParcelableCreator(): Parcelable.Creator<T> {
    // getDeclaredField ignores inherited fields and throws NoSuchFieldException when T declares no
    // CREATOR.
    val field = T::class.java.getDeclaredField("CREATOR")
    val result = field.get(null) as? Parcelable.Creator<T>
    return result
        ?: throw IllegalArgumentException("Could not access CREATOR field in class ${T::class.simpleName}")
}
