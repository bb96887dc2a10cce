/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance, so no data crosses a parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** The memory a message shares ("memory_info" of MessageBody). */
class MemoryCardInfo : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemoryCardInfo> = object : Parcelable.Creator<MemoryCardInfo> {
            override fun createFromParcel(source: Parcel): MemoryCardInfo = MemoryCardInfo()

            override fun newArray(size: Int): Array<MemoryCardInfo?> = arrayOfNulls(size)
        }
    }
}
