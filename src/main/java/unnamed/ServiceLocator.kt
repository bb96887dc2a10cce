package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's service registry: implementations are registered once at start (ServiceInitializer) and
 * looked up by the interface their @TargetClass names, or by any interface they implement.
 */
object ServiceLocator {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun register(implementation: Any) {
        val type = implementation.javaClass
        providedType(type)?.let { services[it] = implementation }
        allInterfaces(type).forEach { services.putIfAbsent(it, implementation) }
    }

    fun <T> get(type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return checkNotNull(services[type] as T?) { "No service registered for ${type.name}" }
    }

    inline fun <reified T> get(): T = get(T::class.java)

    fun <T> load(type: Class<T>): T = get(type)

    private fun providedType(type: Class<*>): Class<*>? {
        return type.getAnnotation(TargetClass::class.java)?.value?.java
    }

    private fun allInterfaces(type: Class<*>): Set<Class<*>> {
        val result = LinkedHashSet<Class<*>>()
        var current: Class<*>? = type
        while (current != null) {
            current.interfaces.forEach { collect(it, result) }
            current = current.superclass
        }
        return result
    }

    private fun collect(type: Class<*>, into: MutableSet<Class<*>>) {
        if (into.add(type)) type.interfaces.forEach { collect(it, into) }
    }
}
