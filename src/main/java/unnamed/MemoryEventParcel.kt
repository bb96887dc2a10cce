/*
 * Bundles a memory id with a MemoryDetailEventParam so the pair can go into a Parcel.
 * writeToParcel writes the Long and then has eventParam write itself. CREATOR reads the values
 * back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class MemoryEventParcel(
    val memoryId: Long = 0L,
    val eventParam: MemoryDetailEventParam = MemoryDetailEventParam()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(memoryId)
        eventParam.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<MemoryEventParcel> {
        /**
         * The read order must mirror writeToParcel (Long first, then the param); swapping them
         * would read the param's bytes as the id.
         */
        override fun createFromParcel(parcel: Parcel) =
            MemoryEventParcel(
                parcel.readLong(),
                parcelableCreator<MemoryDetailEventParam>().createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<MemoryEventParcel?> {
            return arrayOfNulls<MemoryEventParcel>(size)
        }
    }
}
