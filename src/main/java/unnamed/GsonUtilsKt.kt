/*
 * Wraps one shared, lazily built Gson instance with helpers that parse JSON into reified types,
 * read typed fields from a JsonObject with fallbacks, and turn objects back into JSON trees or
 * strings. Numbers parsed into untyped targets such as Map<String, Any> come back as Long when
 * integral and Double otherwise, per the LONG_OR_DOUBLE policy.
 */
@file:SuppressLint("GsonInstance")

package unnamed

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * GSON工具类
 */

val GSON: Gson by lazy {
    GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()
}

inline fun <reified T> fromJson(json: String): T {
    // The anonymous TypeToken subclass captures T with its generic arguments, so List<Foo> parses
    // as a list of Foo rather than a list of raw maps.
    return GSON.fromJson(json, object : TypeToken<T>() {}.type)
}

inline fun <reified T> fromJsonOrNull(json: String?): T? {
    if (json == null) {
        return null
    }
    // Any parse failure, including malformed JSON, yields null instead of throwing.
    return try {
        GSON.fromJson(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.getString(key: String, defaultValue: String = ""): String {
    val jsonElement = this[key]
    // A missing key and an explicit JSON null both give the default; a present value that is an
    // object or array still throws from asString.
    return if (jsonElement != null && jsonElement !is JsonNull) {
        jsonElement.asString
    } else {
        defaultValue
    }
}

fun JsonObject.getBoolean(key: String, defaultValue: Boolean): Boolean {
    val jsonElement = this[key]
    return if (jsonElement != null && jsonElement !is JsonNull) {
        jsonElement.asBoolean
    } else {
        defaultValue
    }
}

fun JsonObject.getInt(key: String, defaultValue: Int = 0): Int {
    val jsonElement = this[key]
    return if (jsonElement != null && jsonElement !is JsonNull) {
        jsonElement.asInt
    } else {
        defaultValue
    }
}

fun JsonObject.getLong(key: String, defaultValue: Long = 0): Long {
    val jsonElement = this[key]
    return if (jsonElement != null && jsonElement !is JsonNull) {
        jsonElement.asLong
    } else {
        defaultValue
    }
}

fun JsonObject.getMap(key: String, defaultValue: Map<String, Any> = mutableMapOf()): Map<String, Any> {
    val jsonElement = this[key]
    return if (jsonElement != null && jsonElement !is JsonNull) {
        mapOf(*jsonElement.asJsonObject.entrySet().map {
            // Every value must be a JSON primitive; a nested object, array or null makes this cast
            // throw.
            val primitiveValue = it.value as JsonPrimitive
            val value = when {
                primitiveValue.isBoolean -> primitiveValue.asBoolean
                primitiveValue.isNumber -> primitiveValue.asNumber
                primitiveValue.isString -> primitiveValue.asString
                else -> Any()
            }
            it.key to value
        }.toTypedArray())
    } else {
        defaultValue
    }
}

/**
 * The cast throws if the receiver serializes to anything other than a JSON object, such as a
 * string or list.
 */
fun Any.toJsonObject(): JsonObject {
    return GSON.toJsonTree(this) as JsonObject
}

fun Any.toJsonArray(): JsonArray {
    return GSON.toJsonTree(this) as JsonArray
}

fun <T> jsonObjectOf(vararg pairs: Pair<String, T>): JsonObject {
    return JsonObject().apply {
        pairs.forEach {
            val value = it.second
            // Values of any other type, null included, match no branch, so that key is absent from
            // the result.
            when (value) {
                is JsonElement -> add(it.first, value)
                is Boolean -> addProperty(it.first, value)
                is String -> addProperty(it.first, value)
                is Char -> addProperty(it.first, value)
                is Number -> addProperty(it.first, value)
            }
        }
    }
}

fun <T> fromStream(inputStream: InputStream?, cls: Class<T>?): T? {
    var t: T? = null
    var jsonReader: JsonReader? = null
    try {
        // A null stream throws here and is caught like a parse error, so the method returns null.
        jsonReader = JsonReader(InputStreamReader(inputStream!!))
        t = GSON.fromJson(jsonReader, cls)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            // Closing the reader also closes the wrapped stream.
            jsonReader?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return t
}

fun Any.toJson(): String {
    return GSON.toJson(this)
}
