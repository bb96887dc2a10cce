/*
 * Detaches a LiveData source from a MediatorLiveData at most once, always on the main thread,
 * either suspending until it is done or launching without waiting.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveDataSourceDisposer(
    private val source: LiveData<*>,
    private val mediator: MediatorLiveData<*>
) : DisposableHandle {
    /**
     * Makes repeated dispose calls remove the source only once.
     */
    private var disposed = false

    suspend fun disposeNow() = withContext(Dispatchers.Main.immediate) { disposeOnce() }
    override fun dispose() {
        // Returns at once; with Main.immediate the removal runs inline when already on the main
        // thread.
        CoroutineScope(Dispatchers.Main.immediate).launch { disposeOnce() }
    }

    private fun disposeOnce() {
        if (!disposed) {
            mediator.removeSource(source)
            disposed = true
        }
    }
}
