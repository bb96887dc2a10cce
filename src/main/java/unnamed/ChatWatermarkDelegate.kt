/*
 * Shows or clears a watermark over a chat list fragment as login state changes. registerWatermark
 * stores the fragment, subscribes this delegate to the login service, unsubscribes it once the
 * fragment is destroyed, and shows the watermark at once. After that, onLogin shows the watermark
 * and onLogout clears it.
 */
package unnamed

import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment
import com.valletia.ai.common.util.whenDestroyedOnce

class ChatWatermarkDelegate : ChatListCallbacks.WatermarkListener, AccountListener {

    /**
     * Set in registerWatermark; any callback before that throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ChatListFragment

    override fun showWatermark() {
        val isLogin = ServiceLocator.get(LoginService::class.java).isLoggedIn()
        if ( isLogin ) {
            if (WatermarkHelper.current() == null) {
                WatermarkHelper.show(fragment.context)
            }
        }
        WatermarkHelper.show(fragment.context)
    }

    override fun onLogout(logoutFrom: LogoutReason, user: UserInfo) {
        super.onLogout(logoutFrom, user)
        WatermarkHelper.clear()
    }

    override fun onLogin(user: UserInfo) {
        super.onLogin(user)
        WatermarkHelper.show(fragment.context)
    }

    override fun ChatListFragment.registerWatermark() {
        fragment = this
        ServiceLocator.get(LoginService::class.java).addListener(this@ChatWatermarkDelegate)
        // Removing the listener on destruction stops the login service from calling back into a
        // destroyed fragment's context.
        whenDestroyedOnce {
            ServiceLocator.get(LoginService::class.java).removeListener(this@ChatWatermarkDelegate)
        }
        this.showWatermark()
    }
}
