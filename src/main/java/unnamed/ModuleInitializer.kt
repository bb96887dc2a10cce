/*
 * An always-enabled app lifecycle hook. On app creation it looks up AccountService through
 * ServiceLocator and initialises it with a NetworkAccountDepend for its requests.
 */
package unnamed

import android.app.Application

/**
 * Last initializer: the business modules, once the network is set up. The account module gets its
 * network access and checks a stored session with the server.
 */
class ModuleInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        ServiceLocator.get(AccountService::class.java).initAccount(NetworkAccountDepend())
    }
}
