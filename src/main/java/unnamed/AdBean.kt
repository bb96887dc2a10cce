/*
 * Holds one ad entry that Gson fills from JSON through the serialized field names, and lets it
 * travel between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and CREATOR reads them back in that same order, so both must change together. The list
 * goes out as its length followed by its elements. The nullable skipWait goes out as a presence
 * flag, followed by its value only when present.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdBean(
    @SerializedName("channel")
    val channel: Int = -1,

    @SerializedName("app_load_ways")
    val appLoadWays: List<Int> = emptyList(),

    @SerializedName("expired_at")
    val expiredAt: Long = 0,

    @SerializedName("max_daily_show_count")
    val maxDailyShowCount: Long = 0,

    @SerializedName("content_id")
    val contentId: Long = 0,

    @SerializedName("skip_wait")
    val skipWait: Long? = null,

    @SerializedName("content_url")
    val contentUrl: String = "",

    @SerializedName("skip_btn_url")
    val skipBtnUrl: String = "",

    @SerializedName("jump_btn_url")
    val jumpBtnUrl: String = "",

    @SerializedName("jump_url")
    val jumpUrl: String = ""
) : Parcelable {

    /**
     * createFromParcel must read exactly the types and order that writeToParcel wrote, or every
     * later read shifts.
     */
    companion object CREATOR : Parcelable.Creator<AdBean> {
        override fun createFromParcel(parcel: Parcel): AdBean {
            with(parcel) {
                val nchannel = readInt()
                // The length prefix sizes the list, so ways [2, 5] arrive as the ints 2, 2, 5.
                val nwaysLen = readInt()
                val nways = ArrayList<Int>(nwaysLen)
                for (i in 0 until nwaysLen) {
                    nways.add(readInt())
                }
                val nexpired = readLong()
                val nmaxshow = readLong()
                val ncontentId = readLong()
                // 0 marks an absent skipWait, anything else is followed by its value
                val nskipWaitExist = readInt()
                val nskipWait: Long? = when (nskipWaitExist) {
                    0 -> null
                    else -> readLong()
                }
                val ncontentURL = readString()
                val nskipURL = readString()
                val njumpImgURL = readString()
                val njumpURL = readString()
                return AdBean(
                    nchannel,
                    nways,
                    nexpired,
                    nmaxshow,
                    ncontentId,
                    nskipWait,
                    ncontentURL!!,
                    nskipURL!!,
                    njumpImgURL!!,
                    njumpURL!!
                )
            }
        }

        override fun newArray(size: Int): Array<AdBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(channel)
            writeInt(appLoadWays.size)
            appLoadWays.forEach {
                writeInt(it)
            }
            writeLong(expiredAt)
            writeLong(maxDailyShowCount)
            writeLong(contentId)
            // For example, skipWait 3000 is written as the int 1 and then 3000, while null is
            // written as a single 0 with no long after it.
            when (skipWait) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(skipWait)
                }
            }
            // The strings come last and are read back in this order.
            writeString(contentUrl)
            writeString(skipBtnUrl)
            writeString(jumpBtnUrl)
            writeString(jumpUrl)
        }
    }
}
