/*
 * Reports an image's width and height in the order they have once its EXIF orientation is applied.
 * getImageSize takes sizes already decoded into BitmapFactory.Options and swaps them for
 * quarter-turn orientations. getExifOrientation reads the tag and falls back to
 * ORIENTATION_UNDEFINED when reading fails.
 */
package unnamed

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface

internal class ImageOrientationUtils {
    companion object {
        /**
         * Returns [width, height], and option must already hold outWidth/outHeight. For example, a
         * 4000x3000 image tagged ROTATE_90 gives [3000, 4000].
         */
        fun getImageSize(sourcePath: String, option: BitmapFactory.Options): Array<Int> {
            val orientation = getExifOrientation(sourcePath)
            return when (orientation) {
                ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_90 -> {
                    arrayOf(option.outHeight, option.outWidth)
                }
                ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_ROTATE_270 -> {
                    arrayOf(option.outHeight, option.outWidth)
                }
                else -> arrayOf(option.outWidth, option.outHeight)
            }
        }

        fun getExifOrientation(sourcePath: String): Int {
            try {
                val exif = ExifInterface(sourcePath)
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } catch (e: Exception) {

            }

            // Reached when the file can't be opened or parsed, so getImageSize keeps the stored
            // order.
            return ExifInterface.ORIENTATION_UNDEFINED
        }
    }
}
