/*
 * Declares a coroutine context element that reports its cancellation exception. The ERROR
 * deprecation makes any Kotlin use of it fail to compile.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext.Element as CoroutineContextElement

@Deprecated(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases")
@InternalCoroutinesApi
public interface Job : CoroutineContextElement {
    @InternalCoroutinesApi
    fun getCancellationException(): CancellationException
}
