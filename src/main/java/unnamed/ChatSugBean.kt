/*
 * Gson-mapped holder of prompt and bot lists; promptItems and botItems return those lists
 * unchanged.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChatSugBean(
    @SerializedName("promptList")
    val promptList: List<Prompt> = listOf(),
    @SerializedName("botList")
    val botList: List<Bot> = listOf()
) {
    val promptItems: List<Prompt> get() = promptList
    val botItems: List<Bot> get() = botList
}
