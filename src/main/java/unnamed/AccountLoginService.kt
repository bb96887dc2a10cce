/*
 * Declares the login entry points next to the account reads. Callers can start the login screen by
 * request code, by an ActivityResultContract that takes LoginParams and returns an ActivityResult,
 * or as an embedded fragment. They can also hook logout and logoff callbacks onto a
 * FragmentManager.
 */
package unnamed

import android.content.Context
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import okhttp3.Interceptor

/**
 * The account service with its login entry points, as [NoOpAccountService] implements it; the app
 * uses [LoginService].
 */
interface AccountLoginService {
    fun getAccountInfo(): UserInfo?

    fun isLoggedIn(): Boolean

    fun prepareLogin(context: Context)

    fun launchLogin(context: Context, requestCode: Int)

    fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, ActivityResult<T>>

    fun createFragment(): Fragment

    fun getAccountConfig(): Interceptor?

    fun addLoginListener(listener: AccountListener)

    fun removeLoginListener(listener: AccountListener)

    fun registerLogout(fm: FragmentManager, onLogout: () -> Unit)

    fun registerLogoff(fm: FragmentManager, onLogoff: () -> Unit)
}
