/*
 * Models a character record that Gson fills from JSON keys and that is passed between Android
 * components as a Parcelable. writeToParcel and NpcCreator.createFromParcel must handle fields in
 * the same order. Before each nullable field they write or read an int flag, 0 for null and 1 for
 * present. The class also exposes npcGroupId as its Identifiable id, builds an NpcSummary, and
 * offers permission and backdrop helpers.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.valletia.ai.common.Identifiable

data class NpcBean(
    @SerializedName("awake")
    var awake: Boolean = false,
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("en_name")
    val enName: String = "",
    @SerializedName("im_account")
    val imAccount: String = "",
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("display_id")
    val displayId: String = "",
    @SerializedName("npc_group_id")
    val npcGroupId: Long = 0,
    @SerializedName("npc_type")
    val npcType: Int = 0,
    @SerializedName("portrait")
    var portrait: String = "",
    @SerializedName("backdrop")
    val backdrop: List<String> = emptyList(),
    @SerializedName("portrait_map")
    val portraitDict: PortraitDict? = null,
    @SerializedName("author")
    val author: AuthorBean? = null,
    @SerializedName("has_series_task")
    var hasSeriesTask: Boolean? = null,
    @SerializedName("awake_time")
    val awakeTimestampMs: Long? = null,

    @SerializedName("bind_specified_topic")
    val bindSpecifiedTopic: Boolean? = false,

    @SerializedName("permission_status")
    val permissionStatus: Int? = null,

    @SerializedName("category_list")
    val categories: List<CategoryItem>? = null,

    @SerializedName("tags")
    val tags: List<String>? = null,

    @SerializedName("review_state")
    val reviewState: Int = -1
) : Parcelable, Identifiable {
    /**
     * Two beans with the same npcGroupId report the same id.
     */
    override val id: Long get() = npcGroupId

    // A missing status counts as allowed.
    fun isPermissionAllowed() = permissionStatus == null || permissionStatus == 1

    fun toNpcSummary(): NpcSummary {
        // With no author, the summary gets -1 as its author id.
        val aid = author?.id ?: -1L
        return NpcSummary(npcGroupId, imAccount, gender, name, enName, aid, portrait)
    }

    // First non-empty backdrop entry, or null if there is none.
    fun getFirstBackdrop(): String? {
        // For example, ["", "b.jpg"] gives "b.jpg", while an empty list or one of only empty
        // strings gives null.
        for (p in backdrop) {
            if (p.isNotEmpty()) {
                return p
            }
        }
        return null
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NpcBean> = NpcCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the parcel format, so any change must be made in
     * createFromParcel at the same point.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (awake) 1 else 0)
        out.writeString(desc)
        out.writeString(enName)
        out.writeString(imAccount)
        out.writeInt(gender)
        out.writeString(name)
        out.writeString(displayId)
        out.writeLong(npcGroupId)
        out.writeInt(npcType)
        out.writeString(portrait)
        out.writeStringList(backdrop)

        // The flag comes first, then the nested object's own encoding; the reader checks the flag
        // before calling PortraitDict.CREATOR.
        if (portraitDict == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            portraitDict.writeToParcel(out, flags)
        }

        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, flags)
        }

        // hasSeriesTask is a var, so it is copied to a local to allow the smart cast to Boolean
        // below.
        val hasSeriesTask = this.hasSeriesTask
        if (hasSeriesTask == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A non-null Boolean takes two ints: true is written as 1, 1, false as 1, 0, and null
            // as a single 0.
            out.writeInt(if (hasSeriesTask) 1 else 0)
        }
        if (awakeTimestampMs == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(awakeTimestampMs)
        }

        if (bindSpecifiedTopic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (bindSpecifiedTopic) 1 else 0)
        }

        if (permissionStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(permissionStatus)
        }

        // Encoded as flag, count, then each item; the reader uses the count to know how many items
        // to decode.
        if (categories == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(categories.size)
            categories.forEach { it.writeToParcel(out, flags) }
        }

        // Parcel encodes a null string list by itself, so tags needs no flag, and
        // createStringArrayList gives it back as null.
        out.writeStringList(tags)
        out.writeInt(reviewState)
    }

    class NpcCreator : Parcelable.Creator<NpcBean> {
        override fun createFromParcel(parcel: Parcel): NpcBean {
            val awake = parcel.readInt() != 0
            // The writer only stores strings from non-null fields, so a null here means the parcel
            // does not match this layout, and !! then throws.
            val desc = parcel.readString()!!
            val enName = parcel.readString()!!
            val imAccount = parcel.readString()!!
            val gender = parcel.readInt()
            val name = parcel.readString()!!
            val displayId = parcel.readString()!!
            val npcGroupId = parcel.readLong()
            val npcType = parcel.readInt()
            val portrait = parcel.readString()!!
            val backdrop = parcel.createStringArrayList()!!

            // The flag is read first; only a 1 lets the nested CREATOR consume the following
            // bytes.
            val portraitDict = when {
                parcel.readInt() == 0 -> null
                else -> PortraitDict.CREATOR.createFromParcel(parcel)
            }

            val author = when {
                parcel.readInt() == 0 -> null
                else -> AuthorBean.CREATOR.createFromParcel(parcel)
            }

            val hasSeriesTask = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            }
            val awakeTimestampMs = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readLong()
            }

            val bindSpecifiedTopic = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            }

            val permissionStatus = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt()
            }

            val categories = when {
                parcel.readInt() == 0 -> null
                else -> {
                    // With a count of 2, exactly two CategoryItem records are read, leaving the
                    // parcel at the tags list.
                    val count = parcel.readInt()
                    arrayListOf<CategoryItem>().apply {
                        repeat(count) {
                            this += CategoryItem.CREATOR.createFromParcel(parcel)
                        }
                    }
                }
            }

            val tags = parcel.createStringArrayList()
            val reviewState = parcel.readInt()

            // Arguments are positional, so they must follow the constructor's parameter order;
            // swapping two String parameters would compile but mix the values up.
            return NpcBean(
                awake, desc, enName, imAccount, gender, name, displayId,
                npcGroupId, npcType, portrait, backdrop, portraitDict, author,
                hasSeriesTask, awakeTimestampMs, bindSpecifiedTopic, permissionStatus,
                categories, tags, reviewState
            )
        }

        /**
         * Returns an array of nulls that Android fills when it reads arrays of this type.
         */
        override fun newArray(size: Int): Array<NpcBean?> {
            return arrayOfNulls(size)
        }
    }
}
