package unnamed

import android.content.Context

/** Opens a link a card carries. */
interface LinkOpener {
    fun open(context: Context, url: String)
}
