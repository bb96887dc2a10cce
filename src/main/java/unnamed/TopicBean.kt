/*
 * Holds one topic that Gson fills from JSON and that travels between Android components as a
 * Parcelable. Name, title and body also accept alternate public_topic_* keys. The kind checks read
 * the meta type. Because a parcel has no field names, writeToParcel and CREATOR.createFromParcel
 * must stay in step field by field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicBean(
    @SerializedName("meta")
    val meta: MessageMeta? = MessageMeta(),
    @SerializedName("topic_id")
    val topicId: Int? = null,
    @SerializedName(value = "name", alternate = ["public_topic_name"])
    val name: String? = null,
    @SerializedName(value = "title", alternate = ["public_topic_title"])
    val title: String? = null,
    @SerializedName(value = "body", alternate = ["public_topic_body"])
    val body: String? = null,
    @SerializedName("public_topic_hyperlink")
    val link: String? = null,
    @SerializedName("hyperlink_alias")
    val linkAlias: String? = null,
    @SerializedName("use_hyperlink")
    val useLink: Boolean? = null,
    @SerializedName("is_finished")
    val isFinished: Boolean? = null
) : Parcelable {

    /**
     * Each kind check is false when meta or typeOrNull is null or holds another number; for
     * example, typeOrNull 2 makes only isMetaKindTwo true.
     */
    val isMetaKindOne get() = meta?.typeOrNull == 1

    val isMetaKindTwo get() = meta?.typeOrNull == 2

    val isMetaKindThree get() = meta?.typeOrNull == 3

    companion object {

        // Nullable values are preceded by a 0/1 presence flag
        @JvmField
        val CREATOR: Parcelable.Creator<TopicBean> = object : Parcelable.Creator<TopicBean> {
            // Reads in the order writeToParcel writes: meta, topicId, five strings, useLink,
            // isFinished. Reordering either side misreads every later field.
            override fun createFromParcel(parcel: Parcel): TopicBean {
                return TopicBean(
                    meta = if (parcel.readInt() == 0) null else MessageMeta.CREATOR.createFromParcel(parcel),
                    topicId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    name = parcel.readString(),
                    title = parcel.readString(),
                    body = parcel.readString(),
                    link = parcel.readString(),
                    linkAlias = parcel.readString(),
                    useLink = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isFinished = if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<TopicBean?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        if (meta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Meta is written inline after its flag, so MessageMeta.CREATOR must consume exactly
            // these bytes.
            meta.writeToParcel(out, flag)
        }
        if (topicId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(topicId)
        }
        // Strings need no flag because writeString records null itself.
        out.writeString(name)
        out.writeString(title)
        out.writeString(body)
        out.writeString(link)
        out.writeString(linkAlias)
        if (useLink == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A Boolean goes as 1 or 0 after its flag; for example, useLink false writes 1 then 0
            // and reads back as false.
            out.writeInt(if (useLink) 1 else 0)
        }
        if (isFinished == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isFinished) 1 else 0)
        }
    }
}
