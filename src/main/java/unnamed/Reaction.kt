/*
 * Holds a Gson-mapped reaction with an integer type, a JSON string payload and a version constant.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Reaction(
    @SerializedName("type")
    val type: Int,
    @SerializedName("json")
    val json: String
) {
    companion object {
        const val CURRENT_VERSION = 1
    }
}
