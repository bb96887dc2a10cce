/*
 * The ToastService implementation is annotated TargetClass(ToastService::class) and shows the chat
 * module's logged-out string through the app-wide toast helper.
 */
package unnamed

import android.content.Context

/** The toasts other modules show for the account. */
interface ToastService {
    /** Tells the user they were logged out. */
    fun showToast(context: Context)
}

@TargetClass(ToastService::class)
class ToastServiceImpl : ToastService {
    override fun showToast(context: Context) {
        com.valletia.ai.common.util.showAppResToast(com.valletia.ai.business.chat.impl.R.string.chat_logged_out)
    }
}
