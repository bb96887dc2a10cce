/*
 * Holds seven string fields that Gson reads from JSON keys "1" to "7", and lets Android pass the
 * object between components as a Parcelable. The instance writes itself into a Parcel, and the
 * nested creator, exposed as CREATOR, rebuilds it from one. Both sides must use the same field
 * order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PortraitDict(
    @SerializedName("1")
    val portrait: String = "",
    @SerializedName("2")
    val rightAngleChoose: String = "",
    @SerializedName("3")
    val choose: String = "",
    @SerializedName("4")
    val guideLink: String = "",
    @SerializedName("5")
    val achievement: String = "",
    @SerializedName("6")
    val chooseAI: String = "",
    @SerializedName("7")
    val awakePage: String = "",
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must stay the same as the read order in createFromParcel, because a
     * Parcel stores values by position, not by name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(portrait)
            writeString(rightAngleChoose)
            writeString(choose)
            writeString(guideLink)
            writeString(achievement)
            writeString(chooseAI)
            writeString(awakePage)
        }
    }

    class PortraitDictCreator : Parcelable.Creator<PortraitDict> {
        override fun createFromParcel(parcel: Parcel): PortraitDict {
            return with(parcel) {
                // Each readString() call takes the next value in write order, and the !! assertion
                // throws if a null string was read.
                PortraitDict(
                    portrait = readString()!!,
                    rightAngleChoose = readString()!!,
                    choose = readString()!!,
                    guideLink = readString()!!,
                    achievement = readString()!!,
                    chooseAI = readString()!!,
                    awakePage = readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<PortraitDict?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortraitDict> = PortraitDictCreator()
    }

}
