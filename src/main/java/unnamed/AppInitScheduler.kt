/*
 * Runs app startup callbacks in two phases: a fixed built-in list plus any that ServiceLocator
 * loads for AppLifecycleCallbacks. onApplicationCreate first calls onAppCreated on each callback,
 * in list order, on the calling thread. It then starts a coroutine that calls onAppStarted on
 * every callback concurrently on the IO dispatcher. In non-main processes, only callbacks whose
 * isEnabled is true are kept.
 */
package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppInitScheduler {

    /**
     * The built-in callbacks come first and the loaded ones are appended after them, so the
     * built-ins get onAppCreated earlier.
     */
    private var initializers: MutableList<AppLifecycleCallbacks> =
        mutableListOf<AppLifecycleCallbacks>(
            CoreInitializer(),
            EnvironmentInitializer(),
            SensorDataInitTask(),
            ConfigInitializer(),
            ComponentInitializer(),
            ServiceInitializer(),
            ChatSdkInitializer(),
            ModuleInitializer()
        ).apply {
            addAll(
                ServiceLocator.loadAll(AppLifecycleCallbacks::class.java)
                    .asSequence()
                    .toList()
            )
        }

    fun onApplicationCreate(application: Application) {
        // isMainProcess returns true when the process name is unknown, so filtering happens only
        // when a name was found that differs from the package name.
        if(!isMainProcess()) {
            initializers = initializers.filter {
                it.isEnabled
            }.toMutableList()
        }
        initializers.forEach {
            it.onAppCreated(application)
        }

        // This scope is not stored, so nothing here can cancel it. The onAppStarted calls start
        // only after every onAppCreated call has returned, and they run in no fixed order.
        CoroutineScope(Dispatchers.Default).launch {
            initializers.forEach {
                launch(Dispatchers.IO) {
                    it.onAppStarted(application)
                }
            }
        }
    }
}
