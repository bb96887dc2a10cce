package unnamed

import android.os.Looper

// Creates the main dispatcher backed by the Android main looper
class MainDispatcherFactory : DispatcherFactory {
    /**
     * Throws when no main looper exists. The handler is async, so its messages skip sync barriers.
     */
    override fun createDispatcher(allFactories: List<DispatcherFactory>): MainDispatcher =
        HandlerContext(Looper.getMainLooper()?.asHandler(async = true)
                       ?: throw IllegalStateException("The main looper is not available"))

    override val loadPriority: Int get() = Int.MAX_VALUE / 2

    override val hint: String
        get() = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
