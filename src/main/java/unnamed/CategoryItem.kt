/*
 * Parcels a category that carries no fields: writeToParcel writes nothing and CREATOR reads
 * nothing, so every CategoryItem rebuilt from a parcel is a new, empty instance.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A category an npc is listed under ("category_list" of NpcBean and PagingNpcCategoryResp). */
class CategoryItem : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = object : Parcelable.Creator<CategoryItem> {
            // Reads no bytes, matching writeToParcel.
            override fun createFromParcel(source: Parcel): CategoryItem = CategoryItem()

            override fun newArray(size: Int): Array<CategoryItem?> = arrayOfNulls(size)
        }
    }
}
