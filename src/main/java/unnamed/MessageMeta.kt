/*
 * A Parcelable holder of a nullable topic type read from the JSON field type. The parcel round
 * trip uses writeValue and readValue, so a null type survives.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The kind of a topic ([TopicBean.meta]). */
data class MessageMeta(
    @SerializedName("type") val type: Int? = null,
) : Parcelable {
    val typeOrNull: Int? get() = type

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeValue records the value's kind, so a null type is written and read back as null
        // rather than 0.
        out.writeValue(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageMeta> {
            override fun createFromParcel(parcel: Parcel) =
                MessageMeta(parcel.readValue(Int::class.java.classLoader) as Int?)

            override fun newArray(size: Int): Array<MessageMeta?> = arrayOfNulls(size)
        }
    }
}
