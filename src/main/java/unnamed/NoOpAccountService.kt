/*
 * Implements AccountLoginService with inert behaviour: it reports no user and not logged in, and
 * returns null for account info and for the interceptor. It ignores login requests, listener
 * changes and logout or logoff registration, and createFragment returns an empty Fragment.
 * getLoginContract gives a LoginContract that builds an empty Intent and parses every result into
 * a default ActivityResult.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import okhttp3.Interceptor

class NoOpAccountService : AccountLoginService {
    override fun getAccountInfo(): UserInfo? = null

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun prepareLogin(context: Context) {

    }

    override fun launchLogin(context: Context, requestCode: Int) {

    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, ActivityResult<T>> {
        return LoginContract<T>() as ActivityResultContract<LoginParams<T>, ActivityResult<T>>
    }

    override fun createFragment(): Fragment {
        return Fragment()
    }

    override fun getAccountConfig(): Interceptor? = null

    /**
     * The listener isn't stored, so it is never notified.
     */
    override fun addLoginListener(listener: AccountListener) {

    }

    override fun removeLoginListener(listener: AccountListener) {

    }

    /**
     * onLogout is dropped and never invoked, and the same holds for onLogoff below.
     */
    override fun registerLogout(fm: FragmentManager, onLogout: () -> Unit) {

    }

    override fun registerLogoff(fm: FragmentManager, onLogoff: () -> Unit) {

    }


    class LoginContract<T : Parcelable> : ActivityResultContract<LoginParams<T>, ActivityResult<T>>() {
        override fun createIntent(context: Context, input: LoginParams<T>): Intent {
            return Intent()
        }

        /**
         * Ignores resultCode and intent, so callers always get a default ActivityResult.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult<T> {
            return ActivityResult()
        }
    }
}
