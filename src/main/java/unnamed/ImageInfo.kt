/*
 * Implements Parcelable for a type with no fields. writeToParcel writes nothing, and CREATOR
 * returns a new ImageInfo for each read and a null-filled array of the requested size.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** The image a message carries ("image_info" of MessageBody). */
class ImageInfo : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageInfo> = object : Parcelable.Creator<ImageInfo> {
            override fun createFromParcel(source: Parcel): ImageInfo = ImageInfo()

            override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
        }
    }
}
