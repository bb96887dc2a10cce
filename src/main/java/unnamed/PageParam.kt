/*
 * Carries a page number, a position within that page, and an optional overall position and page
 * size, and lets Android pass them through a Parcel. writeToParcel and PageParamCreator must write
 * and read the same sequence of ints in the same order, or every later field is misread.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class PageParam(
        val pageIndex: Int,
        val indexInPage: Int,
        val indexInAll: Int? = null,
        val pageSize: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageIndex)
        out.writeInt(indexInPage)
        // Example: PageParam(2, 5, null, 20) writes 2, 5, 0, 1, 20; the reader sees flag 0 for
        // indexInAll and moves straight on to the next flag.
        if (indexInAll == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(indexInAll)
        }
        if (pageSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageSize)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PageParam> = PageParamCreator()
    }

    class PageParamCreator : Parcelable.Creator<PageParam> {
        override fun createFromParcel(parcel: Parcel): PageParam {
            // Nullable values are written as a presence flag followed by the value, in declaration order
            return PageParam(
                    pageIndex = parcel.readInt(),
                    indexInPage = parcel.readInt(),
                    indexInAll = if (parcel.readInt() == 0) null else parcel.readInt(),
                    pageSize = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PageParam?> {
            return arrayOfNulls(size)
        }
    }
}
