/*
 * Holds one chat message's payload: text plus optional voice, image, memory card, deep link, reply
 * and extra data. Gson maps it to and from JSON through the SerializedName keys. writeToParcel and
 * CREATOR.createFromParcel pass it between Android components, so both must keep the same field
 * order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The text default of "" keeps the field non-null even when the JSON omits "msg".
 */
data class MessageBody(
    @SerializedName("msg")
    val text: String = "", // 消息内容
    @SerializedName("voice_uri")
    val voiceUri: String? = null,
    @SerializedName("voice_duration_ms")
    val voiceDurationMs: Long? = null,
    @SerializedName("img_uri")
    val imageUri: String? = null,
    @SerializedName("image_info")
    val image: ImageInfo? = null,
    @SerializedName("memory_info")
    val memory: MemoryCardInfo? = null,
    @SerializedName("deep_link")
    val deepLink: String? = null,
    @SerializedName("deep_link_txt")
    val deepLinkText: String? = null,
    @SerializedName("npc_id")
    val npcId:String?=null,
    @SerializedName("reply_for_im_id")
    val replyForMessageId:String?=null,
     @SerializedName("backup_msgs")
    var backupMsgString: String? = null,
    @SerializedName("ext_json")
    val extraJsonStr: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one. Adding,
     * removing or reordering a write without the matching read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(voiceUri)
        // A flag int precedes the optional long: null writes 0 only, while 1500 writes 1 and then
        // 1500.
        parcel.run {
            if (voiceDurationMs==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeLong(voiceDurationMs)
            }
        }
        parcel.writeString(imageUri)
        // image字段序列化处理
        parcel.run {
            // Same flag scheme as voiceDurationMs. ImageInfo writes its own fields after the flag,
            // and ImageInfo.CREATOR reads them back.
            if (image == null) {
                writeInt(0)
            } else {
                writeInt(1)
                image.writeToParcel(this, flags)
            }
        }
        // Uses the same flag scheme, with MemoryCardInfo writing its own fields after the 1.
        parcel.run {
            if (memory == null) {
                writeInt(0)
            } else {
                writeInt(1)
                memory.writeToParcel(this, flags)
            }
        }
        // Nullable strings need no flag, because writeString and readString carry null themselves.
        parcel.writeString(deepLink)
        parcel.writeString(deepLinkText)
        parcel.writeString(npcId)
        parcel.writeString(replyForMessageId)
        parcel.writeString(backupMsgString)
        parcel.writeString(extraJsonStr)
    }

    companion object CREATOR : Parcelable.Creator<MessageBody> {
        /**
         * Reads in exactly the order writeToParcel wrote. Each flag of 0 means no payload follows,
         * so nothing more is read for that field.
         */
        override fun createFromParcel(parcel: Parcel): MessageBody {
            // text was written from a non-null property, so the !! holds for parcels made by
            // writeToParcel.
            val text = parcel.readString()!!
            val voiceUri = parcel.readString()
            val voiceDuration = if (parcel.readInt()==0) null else parcel.readLong()
            val imgUri = parcel.readString()
            // image字段反序列化处理
            val image = if (parcel.readInt() == 0) {
                null
            } else {
                ImageInfo.CREATOR.createFromParcel(parcel)
            }
            val memory = if (parcel.readInt() == 0) {
                null
            } else {
                MemoryCardInfo.CREATOR.createFromParcel(parcel)
            }
            val deepLink = parcel.readString()
            val deepLinkTxt = parcel.readString()
            val npcId = parcel.readString()
            val replyId = parcel.readString()
            val backText = parcel.readString()
            val ext = parcel.readString()
            // Arguments are positional and must match the constructor's parameter order.
            return MessageBody(
                text,
                voiceUri,
                voiceDuration,
                imgUri,
                image,
                memory,
                deepLink,
                deepLinkTxt,
                npcId,
                replyId,
                backText,
                ext
            )
        }

        /**
         * Returns an empty array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<MessageBody?> {
            return arrayOfNulls(size)
        }
    }
}
