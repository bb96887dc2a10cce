/*
 * Holds a set of optional fields that Gson maps from snake_case JSON keys, and that Android can
 * pass between components as a Parcelable. writeToParcel writes the fields in declaration order.
 * ExtensionCreator, exposed through CREATOR, reads them back in that same order. Nullable numbers
 * travel as a presence int followed by the value.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Extension(
    @SerializedName("mid")
    val mid: String? = null,
    @SerializedName("trace_id")
    val traceId: String? = null,
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("reset_type")
    val resetType: Int? = null,
    @SerializedName("memory_id")
    val memoryId: Long? = null,
    @SerializedName("quest_id")
    val questId: Long? = null,
    @SerializedName("topic_title")
    val topicTitle: String? = null,
    @SerializedName("backup_index")
    val backupIndex: Int? = null,
    @SerializedName("rewrite_type")
    val rewriteType: Int? = null,
    @SerializedName("version")
    val version: Int? = null
) : Parcelable {

    /**
     * True only when rewriteType is exactly 1; a null rewriteType gives false.
     */
    val isRewriteTypeOne: Boolean
        get() = rewriteType == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mid)
        out.writeString(traceId)
        out.writeString(sessionId)
        // Strings carry their own null marker, but nullable numbers need one: 0 means null with
        // nothing following, and 1 is followed by the value, so resetType = 5 writes 1 then 5.
        if (resetType == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(resetType) }
        if (memoryId == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(memoryId) }
        if (questId == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(questId) }
        out.writeString(topicTitle)
        if (backupIndex == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(backupIndex) }
        if (rewriteType == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(rewriteType) }
        if (version == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(version) }
    }

    class ExtensionCreator : Parcelable.Creator<Extension> {
        override fun createFromParcel(parcel: Parcel): Extension {
            // Each readInt consumes a presence flag before the value, so these arguments must stay
            // in the same order as the writes in writeToParcel; reordering either side shifts
            // every later field.
            return Extension(
                mid = parcel.readString(),
                traceId = parcel.readString(),
                sessionId = parcel.readString(),
                resetType = if (parcel.readInt() == 0) null else parcel.readInt(),
                memoryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                questId = if (parcel.readInt() == 0) null else parcel.readLong(),
                topicTitle = parcel.readString(),
                backupIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                rewriteType = if (parcel.readInt() == 0) null else parcel.readInt(),
                version = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }
        override fun newArray(size: Int): Array<Extension?> = arrayOfNulls(size)
    }

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4

        @JvmField
        val CREATOR: Parcelable.Creator<Extension> = ExtensionCreator()
    }
}
