/*
 * Wraps one piece of prompt content, read from the JSON key "content".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Prompt(
    @SerializedName("content")
    val content: String,
) {
    val contentValue: String get() = content
}
