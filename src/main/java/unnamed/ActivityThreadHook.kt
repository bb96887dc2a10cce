/*
 * Reflectively sets the mCallback of ActivityThread's internal mH handler to a ProxyCallback that
 * wraps that same handler. Each message then runs through the handler's own handleMessage inside a
 * try block. An exception whose message contains the transaction-item text is logged and
 * swallowed, and any other exception is logged and rethrown. If the reflection fails, the error is
 * logged and the hook is skipped.
 */
package unnamed

import android.os.Handler
import android.os.Message

// 注意：该方式hook 耦合度较高，在系统变动时，该hook需重新测试
class ActivityThreadHook {

    internal class ProxyCallback(private val handler: Handler) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            try {
                handler.handleMessage(msg)
            } catch (e: Exception) {
                Logger.info("ProxyHandler") { "exception:${e.toString()}" }
                if (e.message?.contains("Activity client record must not be null to execute transaction item") == true) {
                    return true // 此时不分发消息
                }
                throw e
            }
            // Returning true tells Handler.dispatchMessage that the message is handled, so
            // handleMessage does not run a second time.
            return true
        }
    }

    fun hookActivityThread(
    ) {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = ActivityThreadSource.get()
            val mHField = activityThreadClass.getDeclaredField("mH")
            mHField.isAccessible = true
            val mH = mHField[activityThread]
            val mhHandler = mH as? Handler
            val mCallbackField = Handler::class.java.getDeclaredField("mCallback")
            mCallbackField.isAccessible = true
            if (mhHandler == null) return
            mCallbackField[mhHandler] = ProxyCallback(mhHandler)
            Logger.error("ActivityThreadHook") { "hook success" }
        } catch (e: Exception) {
            //hook失败后处理
            Logger.error("ActivityThreadHook") { "hook failed ${e.toString()}" }
        }
    }
}
