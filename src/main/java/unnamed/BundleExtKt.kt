/*
 * Typed read and write helpers for Bundles and Intent extras, keyed by a BundleKey that carries a
 * string key and a Class type. The readers choose a Bundle getter from param.type: exact primitive
 * and String classes are matched by equality, then Parcelable and Serializable by assignability,
 * and any other type throws IllegalArgumentException. putToBundle follows the same order with the
 * matching setters and removes the key when given null. The Intent variants go through a Bundle:
 * putToIntent builds a one-entry Bundle and merges it into the extras.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * True only when the intent has an extras Bundle that holds param.key; with no extras at all the
 * null-safe call yields null, which compares as false.
 */
infix fun <T> Intent.containsExtra(param: BundleKey<T>): Boolean =
    extras?.run { containsKey(param) } == true

infix fun <T> Bundle.containsKey(param: BundleKey<T>): Boolean =
    containsKey(param.key)

/**
 * Returns null when the intent has no extras, otherwise delegates to getFromBundle; note that
 * remove defaults to true here but to false there.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getExtra(param: BundleKey<T>, remove: Boolean = true): T? =
    extras?.getFromBundle(param, remove)

/**
 * The first matching branch wins, so a class that is both Parcelable and Serializable is read with
 * getParcelable.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getFromBundle(param: BundleKey<T>, remove: Boolean = false): T? {
    var data: Any? = null
    with(param.type) {
        data = when {
            // Boolean::class.java is the primitive boolean class, so a key typed with boxed
            // java.lang.Boolean (or Integer, Long and so on) misses these branches and is read
            // through the Serializable branch instead.
            this == Boolean::class.java ->
                this@getFromBundle.getBoolean(param.key)

            this == Char::class.java ->
                this@getFromBundle.getChar(param.key)

            this == Byte::class.java ->
                this@getFromBundle.getByte(param.key)

            this == Short::class.java ->
                this@getFromBundle.getShort(param.key)

            // For primitive types a missing key returns the getter's default (false or 0), never
            // null, so a stored 0 cannot be told from absence without containsKey.
            this == Int::class.java ->
                this@getFromBundle.getInt(param.key)

            this == Long::class.java ->
                this@getFromBundle.getLong(param.key)

            this == Float::class.java ->
                this@getFromBundle.getFloat(param.key)

            this == Double::class.java ->
                this@getFromBundle.getDouble(param.key)

            this == String::class.java ->
                this@getFromBundle.getString(param.key)

            // The class loader must be set before reading, because the Bundle unparcels lazily and
            // needs it to resolve the app's class.
            Parcelable::class.java.isAssignableFrom(this) -> {
                this@getFromBundle.classLoader = param.type.classLoader
                this@getFromBundle.getParcelable<Parcelable>(param.key)
            }

            java.io.Serializable::class.java.isAssignableFrom(this) -> {
                this@getFromBundle.classLoader = param.type.classLoader
                this@getFromBundle.getSerializable(param.key)
            }

            else -> throw IllegalArgumentException("type not supported: $this")
        }
    }
    // A missing String, Parcelable or Serializable reads as null and leaves the Bundle untouched;
    // primitive reads are never null, so with remove set their key is always removed.
    if (data != null && remove) {
        this@getFromBundle.remove(param.key)
    }
    // Unchecked cast: a stored value of the wrong runtime type is not caught here but where the
    // caller uses it.
    return data as T?
}

/**
 * A null data leaves the temporary Bundle empty, so putExtras adds nothing and any existing extra
 * under the key stays.
 */
fun <T> Intent.putToIntent(param: BundleKey<T>, data: T?) {
    val bundle = Bundle()
    bundle.putToBundle(param, data)
    // Lets later reads of the intent's extras resolve custom Parcelable or Serializable classes
    // from param.type.
    setExtrasClassLoader(param.type.classLoader)
    putExtras(bundle)
}

fun <T> Bundle.putToBundle(param: BundleKey<T>, data: T?) {
    // Null deletes the key and returns early, so the branches below only see non-null values.
    val v = data ?: run {
        removeFromBundle(param)
        return
    }
    with(param.type) {
        when {
            // Each branch checks the runtime type with as? and throws RuntimeException carrying
            // the value's text on mismatch; for example an Int key given 5L throws with message 5.
            this == Boolean::class.java ->
                this@putToBundle.putBoolean(
                    param.key,
                    v as? Boolean? ?: throw RuntimeException("$v")
                )

            this == Char::class.java ->
                this@putToBundle.putChar(
                    param.key,
                    v as? Char? ?: throw RuntimeException("$v")
                )

            this == Byte::class.java ->
                this@putToBundle.putByte(
                    param.key,
                    v as? Byte? ?: throw RuntimeException("$v")
                )

            this == Short::class.java ->
                this@putToBundle.putShort(
                    param.key,
                    v as? Short? ?: throw RuntimeException("$v")
                )

            this == Int::class.java ->
                this@putToBundle.putInt(
                    param.key,
                    v as? Int? ?: throw RuntimeException("$v")
                )

            this == Long::class.java ->
                this@putToBundle.putLong(
                    param.key,
                    v as? Long? ?: throw RuntimeException("$v")
                )

            this == Float::class.java ->
                this@putToBundle.putFloat(
                    param.key,
                    v as? Float? ?: throw RuntimeException("$v")
                )

            this == Double::class.java ->
                this@putToBundle.putDouble(
                    param.key,
                    v as? Double? ?: throw RuntimeException("$v")
                )

            this == String::class.java ->
                this@putToBundle.putString(
                    param.key,
                    v as? String? ?: throw RuntimeException("$v")
                )

            // The class loader is set here as well, so a Bundle that is later read in place can
            // resolve the class.
            Parcelable::class.java.isAssignableFrom(this) -> {
                this@putToBundle.classLoader = param.type.classLoader
                this@putToBundle.putParcelable(
                    param.key,
                    v as? Parcelable? ?: throw RuntimeException("$v")
                )
            }

            java.io.Serializable::class.java.isAssignableFrom(this) -> {
                this@putToBundle.classLoader = param.type.classLoader
                this@putToBundle.putSerializable(
                    param.key,
                    v as? Serializable? ?: throw RuntimeException("$v")
                )
            }

            else -> throw IllegalArgumentException("type not supported: $this")
        }
    }
}

/**
 * The String argument selects Intent's own removeExtra(String), so this does not call itself.
 */
infix fun <T> Intent.removeExtra(param: BundleKey<T>) {
    removeExtra(param.key)
}

/**
 * Removes the key whatever its stored type; a missing key is left as is.
 */
infix fun <T> Bundle.removeFromBundle(param: BundleKey<T>) {
    remove(param.key)
}

/**
 * Uses the same dispatch and removal as getFromBundle but declares a non-nullable T result; the
 * final cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.takeFromBundle(param: BundleKey<T>, remove: Boolean = false): T {
    var data: Any? = null
    with(param.type) {
        data = when {
            this == Boolean::class.java ->
                this@takeFromBundle.getBoolean(param.key)

            this == Char::class.java ->
                this@takeFromBundle.getChar(param.key)

            this == Byte::class.java ->
                this@takeFromBundle.getByte(param.key)

            this == Short::class.java ->
                this@takeFromBundle.getShort(param.key)

            this == Int::class.java ->
                this@takeFromBundle.getInt(param.key)

            this == Long::class.java ->
                this@takeFromBundle.getLong(param.key)

            this == Float::class.java ->
                this@takeFromBundle.getFloat(param.key)

            this == Double::class.java ->
                this@takeFromBundle.getDouble(param.key)

            this == String::class.java ->
                this@takeFromBundle.getString(param.key)

            Parcelable::class.java.isAssignableFrom(this) -> {
                this@takeFromBundle.classLoader = param.type.classLoader
                this@takeFromBundle.getParcelable<Parcelable>(param.key)
            }

            java.io.Serializable::class.java.isAssignableFrom(this) -> {
                this@takeFromBundle.classLoader = param.type.classLoader
                this@takeFromBundle.getSerializable(param.key)
            }

            else -> throw IllegalArgumentException("type not supported: $this")
        }
    }
    if (data != null && remove) {
        this@takeFromBundle.remove(param.key)
    }
    return data as T
}
