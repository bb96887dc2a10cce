/*
 * Duration overload of WhileSubscribed that converts both timeouts to whole milliseconds, with
 * INFINITE becoming Long.MAX_VALUE.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.SharingStarted

fun SharingStarted.Companion.WhileSubscribed(
    stopTimeout: Duration = Duration.ZERO,
    replayExpiration: Duration = Duration.INFINITE,
): SharingStarted = WhileSubscribed(stopTimeout.inWholeMilliseconds, replayExpiration.inWholeMilliseconds)
