@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.NotCompleted as ViewState


/**
 * Declares no members; it only joins ThrowableHandler with ViewState.
 */
abstract class AbstractIterableBase : ThrowableHandler(), ViewState
