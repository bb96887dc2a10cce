/*
 * Holds one topic's fields, named after snake_case JSON keys through Gson annotations, and makes
 * them Parcelable so they can pass between Android components. writeToParcel and CREATOR must stay
 * in step: both handle the eight properties in the same declaration order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TopicMetaBean(
    @SerializedName("topic_id") val topicId: Long = 0,
    @SerializedName("topic_name") val topicName: String? = null,
    @SerializedName("topic_body") val topicBody: String? = null,
    @SerializedName("topic_status") val topicStatus: Int,
    @SerializedName("create_time") val createTime: Long = 0,
    @SerializedName("npc_standpoint") val npcStandPoint: Int = 0,
    @SerializedName("user_chat") val userChat: Int = 0,
    @SerializedName("review_state") val reviewState: Int = -1
) : Parcelable {

    /**
     * Each property is written in constructor order, so reordering here without changing
     * createFromParcel shifts every later value, and same-typed fields such as the Int ones would
     * swap silently.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(topicId)
        out.writeString(topicName)
        out.writeString(topicBody)
        out.writeInt(topicStatus)
        out.writeLong(createTime)
        out.writeInt(npcStandPoint)
        out.writeInt(userChat)
        out.writeInt(reviewState)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicMetaBean> = object : Parcelable.Creator<TopicMetaBean> {
            override fun newArray(size: Int): Array<TopicMetaBean?> {
                return arrayOfNulls(size)
            }

            // Reads positionally into the constructor, so a null name or body written earlier
            // comes back as null.
            override fun createFromParcel(source: Parcel): TopicMetaBean {
                return TopicMetaBean(source.readLong(),
                        source.readString(),
                        source.readString(),
                        source.readInt(),
                        source.readLong(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt())
            }
        }
    }
}
