package unnamed

import com.valletia.ai.BackendRule

/**
 * Robolectric runs this instead of BaseApplication in tests (its Test<App> convention): the backend
 * stand-in is started and the base URL pointed at it before the app's initializers can reach the
 * network (NetworkManager fixes its base URL on first use).
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        BackendRule.start()
        super.onCreate()
    }
}
