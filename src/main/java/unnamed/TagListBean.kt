/*
 * Holds a Gson-read tag list and parcels it as a count followed by each TagItem in order.
 * createFromParcel reads the count and then that many items, so both sides must keep the same
 * layout.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 标签列表
 */
data class TagListBean(
    @SerializedName("tagList")
        private val tagList: List<TagItem> = emptyList()
) : Parcelable {

    fun getTags(): List<TagItem> {
        return tagList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(tagList.size)
        tagList.forEach { it.writeToParcel(this, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagListBean> {
        override fun createFromParcel(parcel: Parcel): TagListBean = with(parcel) {
            val size = readInt()
            // The list is pre-sized to the stored count; a count of 0 gives an empty list, and
            // repeat adds nothing.
            val list = ArrayList<TagItem>(size).apply {
                repeat(size) { add(TagItem.CREATOR.createFromParcel(parcel)) }
            }
            TagListBean(list)
        }

        override fun newArray(size: Int): Array<TagListBean?> {
            return arrayOfNulls(size)
        }
    }
}
