/*
 * Parcels a message's extra data by hand: writeToParcel writes label, msgId and the feedback list
 * in that order, and CREATOR reads them back in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A message's extra data: the label shown above a file message, the id it refers to and the
 * links of a card.
 */
data class ChatMessageExtra(
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("msgID")
    val msgId: String? = null,
    @SerializedName("feedbackList")
    val feedbackList: List<FeedbackItem>? = null,
) : Parcelable {

    /**
     * The read order in createFromParcel must match this order; a field added on one side only
     * would shift every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(msgId)
        out.writeList(feedbackList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatMessageExtra> {
            // readArrayList loads the items with FeedbackItem's class loader, and a null list
            // written by writeList comes back null.
            override fun createFromParcel(parcel: Parcel) = ChatMessageExtra(
                parcel.readString(), parcel.readString(),
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                (parcel.readArrayList(FeedbackItem::class.java.classLoader) as List<FeedbackItem>?)
            )

            override fun newArray(size: Int): Array<ChatMessageExtra?> = arrayOfNulls(size)
        }
    }
}
