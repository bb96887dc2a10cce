package unnamed

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ExceptionFactoryCache : ExceptionMapper() {
    /**
     * Weak keys let an entry go once its class is no longer referenced.
     */
    private val cache = WeakHashMap<Class<out Throwable>, Function1<Throwable, Throwable>>()
    private val lock = ReentrantReadWriteLock()

    override fun getMapper(klass: Class<out Throwable>): Function1<Throwable, Throwable> {
        // A read-locked lookup first; on a miss, getOrPut under the write lock checks again before
        // calling r21.a.
        return lock.read { cache[klass] } ?: lock.write {
            cache.getOrPut(klass) { r21.a(klass) }
        }
    }
}
