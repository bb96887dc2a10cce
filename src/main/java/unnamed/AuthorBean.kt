/*
 * Holds an author's id, name and type. Gson fills these fields from JSON through the serialized
 * names, and the class is passed between Android components as a Parcelable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuthorBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Int = 0,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(type)
    }

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2

        @JvmField
        val CREATOR: Parcelable.Creator<AuthorBean> = object : Parcelable.Creator<AuthorBean> {
            // Reads a long, a string and an int in the same order that writeToParcel writes them.
            // If one order changes and the other does not, the parcel is misread.
            override fun createFromParcel(source: Parcel): AuthorBean =
                AuthorBean(source.readLong(), source.readString(), source.readInt())

            override fun newArray(size: Int): Array<AuthorBean?> = arrayOfNulls(size)
        }
    }
}
