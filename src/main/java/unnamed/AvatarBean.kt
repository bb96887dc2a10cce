/*
 * Holds an avatar's id and content string, read by Gson from the "id" and "content" keys, and
 * sends it between Android components as a Parcelable. AvatarCreator rebuilds it from a Parcel,
 * and the CREATOR field exposes it to the platform.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Avatar Bean
 */
data class AvatarBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("content")
    val content: String = "",
) : Parcelable {

    /** The icon picture: [content] is its URL. */
    val url: String get() = content

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
    }

    class AvatarCreator : Parcelable.Creator<AvatarBean> {
        /**
         * Reads the id and then the content, the order writeToParcel writes them; a null string
         * read back throws at the !! check.
         */
        override fun createFromParcel(parcel: Parcel): AvatarBean = AvatarBean(
            id = parcel.readLong(),
            content = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<AvatarBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AvatarCreator()
    }
}
