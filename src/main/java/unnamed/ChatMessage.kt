package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppString

/**
 * Gson maps this class by the SerializedName keys and it is Parcelable by hand. equals, hashCode,
 * copy and the componentN functions each list all eight fields, so a new field must be added to
 * every one of them.
 */
class ChatMessage(
    @SerializedName("body")
    private val msgBody: MessageBody = MessageBody(),

    @SerializedName("id")
    private val id : String = "",

    @SerializedName("direct")
    private val direct : Direction = Direction.RECEIVED,

    @SerializedName("type")
    private val msgType: MessageType = MessageType.TEXT,

    @SerializedName("npc_account_chat_with")
    private val npcAccountChatWith : String = "",

    @SerializedName("server_time_ms")
    private val serverTimeMs: Long = 0,

    @SerializedName("ext_json")
    private val ext: String? = null,

    @SerializedName("emojis")
    private val emojis: List<Emoji> = emptyList()
) : MessageInterface, Parcelable {

    fun isAside(): Boolean {
        // A null extension or reset type makes the check false, because let still runs on null.
        // Only reset types 2 and 4 count as an aside.
        return getType() == MessageType.ASIDE && getExtObject()?.getResetType().let { it == 2 || it == 4 }
    }

    override fun getExtObject(): Extension? {
        // A null or empty ext gives null. Gson parse exceptions from malformed JSON are not caught
        // here and reach the caller.
        return getExt2()?.takeIf { it.isNotEmpty() }?.let { json ->
            getGson().fromJson(json, Extension::class.java)
        }
    }

    fun parseEmojiList(): List<ChatItem>? {
        return msgBody.getBackupMsgString()?.takeIf { it.isNotEmpty() }?.let {
            // Any parse failure becomes null, so null means the backup string is absent, empty or
            // unparseable.
            try {
                getGson().fromJson<List<ChatItem>>(it, object : TypeToken<List<ChatItem>>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun isRenderable(): Boolean {
        // Only these three types get a preview. Every other type makes getPreview return null.
        return getType() == MessageType.TEXT || getType() == MessageType.IMAGE || getType() == MessageType.VOICE
    }

    override fun getId(): String {
        return id
    }

    override fun getDirect(): Direction {
        return direct
    }

    override fun getType(): MessageType {
        return msgType
    }

    override fun getNpcAccountChatWith(): String {
        return npcAccountChatWith
    }

    override fun getServerTimeValue(): Long {
        return serverTimeMs
    }

    override fun getExt2(): String? {
        return ext
    }

    fun getBodyValue(): MessageBody {
        return msgBody
    }


    fun getEmojiItems(): List<Emoji> {
        return emojis
    }

    fun getPreview(): String? {
        if (isRenderable()) {
            // A missing extension or version counts as 2. Anything above 2 shows the low-version
            // text for every renderable type, so version 3 on a TEXT message hides its body.
            return if ((getExtObject()?.getVersionValue() ?: 2) > 2) {
                getAppString(R.string.low_version_message)
            } else if (getType() == MessageType.IMAGE) {
                getAppString(R.string.image_message)
            } else{
                getBodyValue().getTextValue()
            }
        }
        return null
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel exactly: body, the five
        // scalar fields, ext, the emoji count, then the emojis.
        msgBody.writeToParcel(parcel, flags)
        parcel.writeString(id)
        // Enums are written by name and read back with valueOf, so renaming a constant makes
        // valueOf throw on parcels written before the rename.
        parcel.writeString(direct.name)
        parcel.writeString(msgType.name)
        parcel.writeString(npcAccountChatWith)
        parcel.writeLong(serverTimeMs)
        parcel.writeString(ext)
        // 写入表情列表
        parcel.writeInt(emojis.size)
        emojis.forEach { emoji ->
            emoji.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            val msgBody = MessageBody.CREATOR.createFromParcel(parcel)
            // The double-bang casts hold because id and npcAccountChatWith are written from
            // non-null properties. ext is read as nullable because it may be written as null.
            val id = parcel.readString()!!
            val direct = Direction.valueOf(parcel.readString()!!)
            val type = MessageType.valueOf(parcel.readString()!!)
            val npcAccount = parcel.readString()!!
            val serverTime = parcel.readLong()
            val ext = parcel.readString()
            // 读取表情列表
            val emojiSize = parcel.readInt()
            // The count read here sizes the list and fixes how many Emoji entries are read. Zero
            // gives an empty list.
            val emojiList = ArrayList<Emoji>(emojiSize)
            repeat(emojiSize) {
                emojiList.add(Emoji.CREATOR.createFromParcel(parcel))
            }
            return ChatMessage(msgBody, id, direct, type, npcAccount, serverTime, ext,emojiList)
        }

        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "Message(msgBody=$msgBody, id=$id, direct=$direct, msgType=$msgType, npcAccountChatWith=$npcAccountChatWith, serverTimeMs=$serverTimeMs, ext=$ext, emojis=$emojis)"
    }

    override fun hashCode(): Int {
        // This hashes the same eight fields that equals compares, which keeps equal messages on
        // equal hash codes.
        var result = getBodyValue().hashCode()
        result = 31 * result + getId().hashCode()
        result = 31 * result + getDirect().hashCode()
        result = 31 * result + getType().hashCode()
        result = 31 * result + getNpcAccountChatWith().hashCode()
        result = 31 * result + getServerTimeValue().hashCode()
        result = 31 * result + (getExt2()?.hashCode() ?: 0)
        result = 31 * result + emojis.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage) return false

        if (msgBody != other.msgBody) return false
        if (getId() != other.getId()) return false
        if (getDirect() != other.getDirect()) return false
        if (getType() != other.getType()) return false
        if (getNpcAccountChatWith() != other.getNpcAccountChatWith()) return false
        if (getServerTimeValue() != other.getServerTimeValue()) return false
        if (getExt2() != other.getExt2()) return false
        if (emojis != other.emojis) return false

        return true
    }

    // 拷贝方法
    fun copy(
        msgBody: MessageBody = this.msgBody,
        id: String = this.id,
        direct: Direction = this.direct,
        msgType: MessageType = this.msgType,
        npcAccountChatWith: String = this.npcAccountChatWith,
        serverTimeMs: Long = this.serverTimeMs,
        ext: String? = this.ext,
        emojis: List<Emoji> = this.emojis
    ): ChatMessage {
        // Omitted arguments reuse this instance's values. The emojis default passes the same list
        // reference.
        return ChatMessage(msgBody, id, direct, msgType, npcAccountChatWith, serverTimeMs, ext, emojis)
    }

    // 组件方法
    operator fun component1() = msgBody
    operator fun component2() = id
    operator fun component3() = direct
    operator fun component4() = msgType
    operator fun component5() = npcAccountChatWith
    operator fun component6() = serverTimeMs
    operator fun component7() = ext
    operator fun component8() = emojis
}
