/*
 * Registers the app's service implementations with ServiceLocator. onAppCreated triggers the
 * registration, and registerServices holds the list that ServiceLocator runs.
 */
package unnamed

import android.app.Application

/**
 * The app's service implementations, registered in ServiceLocator each under the type its
 * @TargetClass names.
 */
class ServiceInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        // Does nothing if an earlier lookup has already registered services for this application.
        ServiceLocator.ensureRegistered()
    }

    companion object {
        /**
         * Order matters: ServiceLocator.get returns the first implementation that matches, so an
         * earlier entry wins when two could serve the same type. ensureRegistered clears its lists
         * before calling this, so entries are not duplicated.
         */
        internal fun registerServices() {
            ServiceLocator.register(HomeActivityNameProvider::class.java)
            ServiceLocator.register(AccountManager::class.java)
            ServiceLocator.register(com.valletia.ai.business.web.impl.WebImpl::class.java)
            ServiceLocator.register(com.valletia.ai.business.router.impl.UrlRouterImpl::class.java)
            ServiceLocator.register(com.valletia.ai.business.share.impl.ShareImpl::class.java)
            ServiceLocator.register(com.valletia.ai.app.PrivacyInitializer::class.java)
            ServiceLocator.register(ToastServiceImpl::class.java)
            ServiceLocator.register(com.valletia.ai.business.chat.impl.ChatImpl::class.java)
            ServiceLocator.register(com.valletia.ai.business.setting.impl.SettingImpl::class.java)
            ServiceLocator.register(UserServiceImpl::class.java)
        }
    }
}
