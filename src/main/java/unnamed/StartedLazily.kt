/*
 * A sharing strategy that starts the upstream when the first subscriber arrives. It keeps the
 * upstream running even after every subscriber has left.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class StartedLazily : SharingStarted {
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flow {
        // Emits START once, when the first subscriber appears; never emits a stop command.
        var started = false
        // The started flag stops later rises in the count from sending START again.
        subscriptionCount.collect { count ->
            if (count > 0 && !started) {
                started = true
                emit(SharingCommand.START)
            }
        }
    }

    override fun toString(): String {
        return "SharingStarted.Lazily"
    }
}
