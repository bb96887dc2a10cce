/*
 * Holds one optional backtrack message id. Gson maps it from pending_backtrack_msg_id, and Android
 * parcels carry it as a single string. writeToParcel and the CREATOR's createFromParcel must read
 * and write fields in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConversationExtension(
    @SerializedName("pending_backtrack_msg_id")
    val pendingBacktrackMsgId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This is the only field written. A null id is written as null, and readString returns it
        // as null.
        dest.writeString(pendingBacktrackMsgId)

    }

    override fun toString(): String {
        return "ConversationExtension(" +
                "pendingBacktrackMsgId=$pendingBacktrackMsgId" +
                ")"
    }

    class ConversationExtensionCreator : Parcelable.Creator<ConversationExtension> {
        override fun createFromParcel(source: Parcel): ConversationExtension {
            return ConversationExtension(source.readString())
        }

        override fun newArray(size: Int): Array<ConversationExtension?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * instances from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationExtension> = ConversationExtensionCreator()
    }
}
