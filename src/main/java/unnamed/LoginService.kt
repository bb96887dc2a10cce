/*
 * Defines the account features that screens use: login state, listener registration, saving a
 * user, the log-out and log-off dialogs, and the login and user-centre entry points. addListener
 * and removeListener default to the login-listener pair, so implementers provide only that pair.
 */
package unnamed

import android.content.Context
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import okhttp3.Interceptor

/**
 * The account as the screens use it: login state and listeners (handed on to [AccountService]),
 * the login screen, the log-out and log-off dialogs and the user centre. Implemented by
 * [UserServiceImpl].
 */
interface LoginService {
    val user: UserInfo?

    fun isLoggedIn(): Boolean

    fun addLoginListener(listener: AccountListener)

    fun removeLoginListener(listener: AccountListener)

    /**
     * These are forwarding aliases; overriding only one pair would make the two pairs behave
     * differently.
     */
    fun addListener(listener: AccountListener) = addLoginListener(listener)

    fun removeListener(listener: AccountListener) = removeLoginListener(listener)

    fun saveUser(userBean: UserInfo)

    fun showLogoutDialog(fm: FragmentManager, onLogout: () -> Unit)

    fun showLogoffDialog(fm: FragmentManager, onLogoff: () -> Unit)

    /** Opens the login screen; [requestCode] travels as the login source. */
    fun openLogin(context: Context, requestCode: Int = -1)

    /**
     * Returns a Fragment to embed the user centre, while openUserCenter starts it from a Context.
     */
    fun getUserCenterFragment(): Fragment

    fun openUserCenter(context: Context)

    /** Opens the login screen for a result: the [LoginParams.actionId] comes back as [ActivityResult.resultCode]. */
    fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, ActivityResult<T>>

    /** The interceptor that puts the session token on requests and renews it. */
    fun getTokenInterceptor(): Interceptor?
}
