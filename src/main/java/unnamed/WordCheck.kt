/*
 * A Gson model of a text-check reply, where a missing pass reads as false. File checks reuse the
 * same shape under another name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** What word_check answers: whether the text passed and the blocked words it hit. */
data class WordCheck(
    @SerializedName("pass") val pass: Boolean = false,
    @SerializedName("hitWords") val hitWords: List<String>? = null,
)

typealias FileCheckResult = WordCheck
