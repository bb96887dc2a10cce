package unnamed

import com.google.gson.annotations.SerializedName

data class AuthorBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Int = 0,
) {
    /**
     * type defaults to 0, which matches neither constant.
     */
    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
    }
}
