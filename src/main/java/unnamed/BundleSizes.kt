/*
 * Static helpers, callable from Java, that pass Size and SizeF values, null included, to
 * Bundle.putSize and Bundle.putSizeF.
 */
package unnamed

import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

@RequiresApi(21)
internal object BundleSizes {

    @JvmStatic
    @ApiMarker
    fun putSize(bundle: Bundle, key: String, value: Size?) {
        bundle.putSize(key, value)
    }

    @JvmStatic
    @ApiMarker
    fun putSizeF(bundle: Bundle, key: String, value: SizeF?) {
        bundle.putSizeF(key, value)
    }
}
