package unnamed

import android.app.Application
import com.tencent.mmkv.MMKV
import com.valletia.ai.common.util.AppFrontBackHelper

/**
 * First initializer: the key-value store and the activity tracking everything else relies on.
 */
class CoreInitializer : AppLifecycleCallbacks {
    override val isEnabled: Boolean
        get() = true

    override fun onAppCreated(application: Application) {
        MMKV.initialize(application)
        AppFrontBackHelper.registerCallbacks(application)
    }
}
