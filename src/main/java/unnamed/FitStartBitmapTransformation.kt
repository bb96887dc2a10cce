package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class FitStartBitmapTransformation : BitmapTransformation() {

    companion object {
        const val ID = "FitStartBitmapTransformation"
        @JvmField
        val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    /**
     * Only the constant ID feeds the cache key, so every instance shares cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmapWidth = toTransform.width
        val bitmapHeight = toTransform.height
        if (bitmapWidth == outWidth && bitmapHeight == outHeight) {
            return toTransform
        }
        // A matching aspect ratio returns the source unscaled; this is an exact float comparison.
        if (outWidth / outHeight.toFloat() == bitmapWidth / bitmapHeight.toFloat()) {
            return toTransform
        }
        val scale: Float
        // Portrait or square sources fit by height, landscape by width: 200x400 into 100x100 gives
        // scale 0.25, so 50x100.
        if (bitmapWidth <= bitmapHeight) {
            scale = outHeight / bitmapHeight.toFloat()
        } else {
            scale = outWidth / bitmapWidth.toFloat()
        }
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        var newBitmap = toTransform
        try {
            // The whole source is taken, and the matrix scales it.
            newBitmap = Bitmap.createBitmap(
                toTransform,
                0,
                0,
                bitmapWidth,
                bitmapHeight,
                matrix,
                true
            )
        } catch (e: Exception) {
            // keep the original bitmap if the scaled one cannot be created
        }
        return newBitmap
    }
}
