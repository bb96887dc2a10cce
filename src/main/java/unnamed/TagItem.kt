/*
 * A home category that is parsed with Gson and passed between components in a Parcel.
 * writeToParcel and createFromParcel must keep the same order (id, name, icon, flag). Changing one
 * without the other corrupts restored items.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A home category (tag): its id, name and icon. The latest tag ("Recent") lists the bots the user
 * chatted with instead of the bots of a tag.
 */
data class TagItem(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("isLatest") val isLatest: Boolean = false,
) : Parcelable {

    fun isRecent(): Boolean = isLatest

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(name)
        writeString(icon)
        // The Boolean is written as an Int, 1 for true; on reading, only 1 maps back to true.
        writeInt(if (isLatest) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TagItem> {
        override fun createFromParcel(parcel: Parcel): TagItem = with(parcel) {
            // A null string reads back as "", matching the constructor defaults.
            TagItem(readLong(), readString() ?: "", readString() ?: "", readInt() == 1)
        }

        override fun newArray(size: Int): Array<TagItem?> = arrayOfNulls(size)
    }
}

/** The home page's name for a tag. */
typealias TagItemBean = TagItem
