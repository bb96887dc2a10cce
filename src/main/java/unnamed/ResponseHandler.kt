/*
 * Shows a toast that explains a failed request.
 */
package unnamed

import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.showAppResToast
import com.valletia.ai.common.util.showAppStringToast

/** Tells the user why a request failed: the server's message, else the network error. */
object ResponseHandler {
    fun handleError(resp: BaseResp<*>?) {
        // A null reply or a null message falls back to the generic network-error string.
        val message = resp?.getStatusMessage()
        if (message != null) showAppStringToast(message) else showAppResToast(R.string.network_error_retry)
    }
}
