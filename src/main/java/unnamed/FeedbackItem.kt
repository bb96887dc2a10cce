/*
 * Holds a nullable title and URL pair that is parcelable and read from JSON; LinkInfo is another
 * name for it.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A link a card message carries. */
@Parcelize
data class FeedbackItem(
    @SerializedName("title") val title: String? = null,
    @SerializedName("url") val url: String? = null,
) : Parcelable

typealias LinkInfo = FeedbackItem
