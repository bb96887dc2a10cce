/*
 * Writes and reads a message type, NPC data and display options through a Parcel by hand.
 * writeToParcel writes each field in constructor order, and CREATOR.createFromParcel reads them
 * back positionally in that same order, so the two must change together. Booleans travel as 0/1
 * ints, and each nullable field is preceded by a presence flag.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MultiMessageParam(
    val type: MessageType,
    val npcBean: NpcBean,
    val npcBackground: String = "",
    val defaultPrivate: Boolean = true,
    val goBackWhenFinish: Boolean = false,
    val startMessageId: String = "",
    val selectStartMessage: Boolean = true,
    val originBubbleHeight: Int? = null,
    val fromMessage: ChatMessage? = null,
    val eventParam: MultiMessageEventParam = MultiMessageEventParam()
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type.name)
            // NpcBean writes its own fields inline here, so NpcBean.CREATOR must read them back at
            // this same position.
            npcBean.writeToParcel(this, flags)
            writeString(npcBackground)
            writeInt(if(defaultPrivate) 1 else 0)
            writeInt(if(goBackWhenFinish) 1 else 0)
            writeString(startMessageId)
            writeInt(if(selectStartMessage) 1 else 0)
            // A lone 0 stands for null; otherwise a 1 is followed by the value, so a height of 120
            // is written as 1 then 120.
            if(originBubbleHeight == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(originBubbleHeight)
            }
            if(fromMessage == null) writeInt(0)
            else {
                writeInt(1)
                fromMessage.writeToParcel(this, flags)
            }
            eventParam.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MultiMessageParam> {
        /**
         * The !! calls throw if a string slot holds null, and MessageType.valueOf throws if the
         * stored name matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = MultiMessageParam(
            MessageType.valueOf(parcel.readString()!!),
            NpcBean.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            if(parcel.readInt() == 0) null else parcel.readInt(),
            if(parcel.readInt() == 0) null else ChatMessage.CREATOR.createFromParcel(parcel),
            parcelableCreator<MultiMessageEventParam>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<MultiMessageParam?> = arrayOfNulls(size)
    }
}
