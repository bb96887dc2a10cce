/*
 * Runs at app creation and configures the shared NetworkManager from the application's resources:
 * the environment flag, both base URLs, the shared Gson instance and a token interceptor as the
 * only account config.
 */
package unnamed

import android.app.Application
import com.valletia.ai.R

/**
 * Sets up the network: NetworkManager with the backend's base URL (a setting, see NetworkConfig) and the
 * account's token header and renewal (TokenInterceptor). The account module gets its access to it
 * (NetworkAccountDepend) in ModuleInitializer.
 */
class EnvironmentInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        // Every value comes from resources, so switching environments is a resource change, not a
        // code change.
        NetworkManager.init(
            NetworkConfig(
                context = application,
                gson = GSON,
                isOnlineEnv = application.resources.getBoolean(R.bool.network_online_env),
                onlineBaseUrl = application.getString(R.string.network_online_base_url),
                testBaseUrl = application.getString(R.string.network_test_base_url),
                accountConfigs = listOf(TokenInterceptor()),
            )
        )
    }
}
