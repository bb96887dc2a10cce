/*
 * Shows a short platform toast with the activity as context; nothing is queued or deduplicated
 * here.
 */
package unnamed

import android.app.Activity
import android.widget.Toast

/** Shows a toast over an activity that can't host CommonToastDialogFragment. */
object ToastDialogHelper {
    fun show(activity: Activity, text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
