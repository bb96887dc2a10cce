/*
 * Implements the login service. User state, login checks, listeners and saving are forwarded to
 * AccountService, and the login, user-center and dialog screens are opened from here. The logout
 * and logoff dialogs call their caller back only after the account operation reports success, and
 * they dismiss the dialog first. The login contract launches LoginActivity and reads its result
 * from the intent that comes back.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.user.impl.center.UserCenterActivity
import com.valletia.ai.business.user.impl.ui.LoginActivity
import com.valletia.ai.common.util.dismissIfAlive
import okhttp3.Interceptor

/**
 * Every member below looks up AccountService through ServiceLocator on each call rather than
 * keeping a reference.
 */
@TargetClass(LoginService::class)
class UserServiceImpl : LoginService {
    override val user: UserInfo?
        get() = ServiceLocator.get(AccountService::class.java).getUserInfo()

    override fun isLoggedIn(): Boolean {
        return ServiceLocator.get(AccountService::class.java).isLoggedIn()
    }

    override fun addLoginListener(listener: AccountListener) {
        ServiceLocator.get(AccountService::class.java).addListener(listener)
    }

    override fun removeLoginListener(listener: AccountListener) {
        ServiceLocator.get(AccountService::class.java).removeListener(listener)
    }

    override fun saveUser(userBean: UserInfo) {
        ServiceLocator.get(AccountService::class.java).setUserInfo(userBean)
    }

    override fun showLogoutDialog(fm: FragmentManager, onLogout: () -> Unit) {
        LogoutDialogFragment.show(fm) { dialog ->
            ServiceLocator.get(AccountService::class.java).logoutAndCallback(LogoutReason.Manual) { result ->
                if (result) {
                    // This runs only after a successful logout; on failure the dialog stays open
                    // and onLogout is never called.
                    dialog.dismissIfAlive()
                    onLogout()
                }
            }
        }
    }

    override fun showLogoffDialog(fm: FragmentManager, onLogoff: () -> Unit) {
        LogoffDialogFragment.show(fm) { dialog ->
            ServiceLocator.get(AccountService::class.java).logoffWithCallback { result ->
                if (result) {
                    // In the same way, nothing happens unless the logoff succeeds.
                    dialog.dismissIfAlive()
                    onLogoff()
                }
            }
        }
    }

    override fun openLogin(context: Context, requestCode: Int) {
        // requestCode is passed straight through to LoginActivity.launch.
        LoginActivity.launch(context, requestCode)
    }

    override fun getUserCenterFragment(): Fragment {
        // Each call creates a new fragment instance.
        return UserCenterFragment.newInstance()
    }

    override fun openUserCenter(context: Context) {
        UserCenterActivity.start(context)
    }

    override fun <T : Parcelable> getLoginContract(): ActivityResultContract<LoginParams<T>, ActivityResult<T>> {
        return object : ActivityResultContract<LoginParams<T>, ActivityResult<T>>() {
            override fun createIntent(context: Context, input: LoginParams<T>): Intent {
                return LoginActivity.createIntent(context, input)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult<T> {
                // A missing intent or a missing login_result extra gives an empty ActivityResult
                // instead of null, so callers always get a result object.
                return intent?.getParcelableExtra("login_result") ?: ActivityResult();
            }

        }
    }

    override fun getTokenInterceptor(): Interceptor? {
        // Each call returns a new TokenInterceptor, even though the return type allows null.
        return TokenInterceptor()
    }
}
