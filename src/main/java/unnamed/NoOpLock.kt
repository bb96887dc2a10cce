package unnamed

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock as Lock

/**
 * Both lock and unlock do nothing, so holding it excludes no other thread.
 */
internal object NoOpLock : Lock {
    override fun lock() {}

    override fun unlock() {}
}
