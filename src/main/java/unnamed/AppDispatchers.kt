/*
 * A single place to take the IO dispatcher from, so background work shares Dispatchers.IO.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app's background work runs on. */
object AppDispatchers {
    val IO: CoroutineDispatcher = Dispatchers.IO
}
