/*
 * SimpleLock whose lock and unlock do nothing, so calls through it run without synchronization.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

internal object NoOpLock : SimpleLock {
    override fun lock() {}

    override fun unlock() {}
}
