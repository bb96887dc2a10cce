@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.NotCompleted


/**
 * Declares no members; it only joins ThrowableHandler with NotCompleted.
 */
abstract class CancelHandler : ThrowableHandler(), NotCompleted
