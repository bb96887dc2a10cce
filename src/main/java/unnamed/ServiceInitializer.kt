package unnamed

import android.app.Application

/**
 * Registers the app's service implementations in ServiceLocator, each under the type its
 * @TargetClass names.
 */
class ServiceInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        ServiceLocator.register(HomeActivityNameProvider())
        ServiceLocator.register(AccountManager())
        ServiceLocator.register(com.valletia.ai.business.web.impl.WebImpl())
        ServiceLocator.register(com.valletia.ai.business.router.impl.UrlRouterImpl())
        ServiceLocator.register(ToastServiceImpl())
        ServiceLocator.register(com.valletia.ai.business.chat.impl.ChatImpl())
        ServiceLocator.register(com.valletia.ai.business.setting.impl.SettingImpl())
        ServiceLocator.register(UserServiceImpl())
    }
}
