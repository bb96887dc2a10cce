/*
 * Keeps the account's login flag, user profile and network session in one multi-process MMKV store
 * that the flag, SessionImpl and UserProfileHandler all share. initAccount hands the network
 * dependency to AccountApi and to the services registered so far, then restores session and
 * profile in the background. Login and logout are synchronized: each updates the flag, then the
 * session, then the profile, and then posts listener events through AppHandlers. The callback
 * variants ask the server first and clear local state only if it succeeds.
 */
package unnamed

import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 账号模块入口服务。负责维护登录态、缓存用户信息、串联网络会话，并向外部广播账号事件。
 */
@TargetClass(AccountService::class)
class AccountManager : AccountService {

    /**
     * Multi-process mode lets other processes open the same "account_repo" file, which holds every
     * piece of persisted account state.
     */
    private val repo: MMKV = MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE)
    private val listeners: CopyOnWriteArrayList<AccountListener> = CopyOnWriteArrayList()
    /**
     * Persisted flag, created as MmkvProperty over repo with key "is_login" and default false;
     * read it only through isLogin and write it only through setLogin.
     */
    private var _isLogin: Boolean by MmkvProperty(Boolean::class, repo, "is_login", false)
    private val session = SessionImpl(repo)
    private val userStore = UserProfileHandler(repo)
    private var depend: AccountNetDepend? = null
    /**
     * Keyed by service interface class; registering the same key again replaces the earlier
     * implementation.
     */
    private val services = mutableMapOf<KClass<out Service>, Service>()

    override fun isLoggedIn(): Boolean = isLogin()

    override fun getUserInfo(): UserInfo? = userStore.userInfo

    override fun setUserInfo(userBean: UserInfo) {
        userStore.userInfo = userBean
    }

    override fun addListener(listener: AccountListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AccountListener) {
        listeners.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Service> getService(s: KClass<T>): T? {
        if (!services.containsKey(s)) return null
        val service: Service? = services[s]
        // The safe cast returns null instead of throwing when the stored implementation is not a
        // T.
        return service?.let { it as? T }
    }

    override fun getSession(): Session = session

    @Synchronized
    override fun login(bean: LoginResult, callback: () -> Unit) {
        Logger.log("AccountMgr") { "onUserLogin bean:$bean isLogin:${isLogin()}" }
        // The call is ignored, with no callback, only when already logged in with a valid profile;
        // a logged-in state with a missing or invalid profile is overwritten.
        if (isLogin()) {
            if (getUserInfo()?.isValid() == true) {
                // 有效登录时忽略重复请求
                return
            }
        }
        setLogin(true)
        session.onLogin(bean)
        userStore.saveLoginResult(bean)
        // Listeners get a UserInfo built from the bean, and the post makes them run after
        // callback, which runs on the calling thread.
        notifyListeners(NotifyType.Login, bean.toUserInfo())
        callback()
    }

    @Synchronized
    override fun logout(logoutFrom: LogoutReason) {
        Logger.log("AccountMgr") { "onUserLogout from:$logoutFrom isLogin:${isLogin()}" }
        // A stale profile left while the flag is false is still cleared and reported.
        if (!isLogin() && getUserInfo() == null) return
        setLogin(false)
        // The copy is taken before clearUserInfo so listeners see the profile being removed; an
        // empty UserInfo stands in when none exists.
        val copy = getUserInfo()?.copy() ?: UserInfo()
        session.onLogout()
        userStore.clearUserInfo()
        notifyListeners(NotifyType.Logout, copy, logoutFrom)
    }

    @CallbackApi
    override fun logoutAndCallback(from: LogoutReason, callback: (Boolean) -> Unit) {
        // Without a login, only local cleanup happens, no server call is made, and the result is
        // reported as true.
        if (isLogin().not()) {
            logout(from)
            callback(true)
            return
        }
        // Local state is cleared only when the server logout succeeds, and the callback reports
        // whether it did.
        AccountApi.logout {
            if (it) {
                logout(from)
            }
            callback(it)
        }
    }

    @CallbackApi
    override fun logoffWithCallback(callback: (Boolean) -> Unit) {
        if (isLogin().not()) {
            callback(false)
            return
        }
        // Unlike logout, a user who is not logged in gets false; when the server succeeds, local
        // state is cleared with reason LogOff.
        AccountApi.logoff {
            if (it) {
                logout(LogoutReason.LogOff)
            }
            callback(it)
        }
    }

    override fun initAccount(depend: AccountNetDepend) {
        this.depend = depend
        AccountApi.init(depend)
        // Registered before setDepend so the built-in service also receives the dependency.
        registerService(BuiltInService::class, BuiltInServiceImpl())
        // 异步刷新所有状态
        CoroutineScope(AppDispatchers.IO).launch {
            onInitSession()
            onInitUserStore()
        }
        // 将依赖同步给已注册的服务
        setDepend()
        Logger.log("AccountMgr") { "Account init end." }
    }

    override fun registerService(service: KClass<out Service>, implementation: Service) {
        services[service] = implementation
    }

    private fun isLogin(): Boolean = _isLogin

    private fun notifyListeners(type: NotifyType, info: UserInfo, from: LogoutReason? = null) {
        // Iterating the CopyOnWriteArrayList walks a snapshot, so listeners added or removed
        // during delivery do not throw ConcurrentModificationException.
        AppHandlers.post {
            when (type) {
                NotifyType.Login -> listeners.forEach { it.onLogin(info) }
                // A missing reason is reported as Manual.
                NotifyType.Logout -> listeners.forEach { it.onLogout(from ?: LogoutReason.Manual, info) }
                else -> {}
            }
        }
    }

    private fun setDepend() {
        // Services registered after this call do not get the dependency from here.
        depend?.let { dep ->
            services.values.forEach { svc ->
                svc.setDepend(dep)
            }
        }
    }

    private fun setLogin(state: Boolean) {
        _isLogin = state
    }

    private fun onInitSession() {
        // Refreshes only if the persisted flag shows a login from an earlier run.
        if (isLogin()) {
            session.refresh()
        }
    }

    private fun onInitUserStore() {
        if (isLogin()) {
            userStore.restoreUserInfo()
        }
    }
}
