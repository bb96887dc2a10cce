/*
 * Keeps a list of implementation classes and a cache of their instances. Every lookup first calls
 * ensureRegistered, which refills the list whenever the application object changes. A lookup
 * resolves a type to a class, creates the instance on first use and returns the cached one
 * afterwards.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The app's service registry: the implementation classes ServiceInitializer lists are registered for
 * the running application the first time a service is looked up (initializers that run before
 * ServiceInitializer use services too). A service is looked up by the interface its @TargetClass
 * names, or by any interface it implements, and is created on first use.
 */
object ServiceLocator {

    private val implementations = mutableListOf<Class<*>>()
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    @Volatile
    private var registeredFor: Any? = null

    /** Registers the app's services once per running application. */
    @Synchronized
    fun ensureRegistered() {
        val application = AppHolder.instance.application
        // Compared by identity: the same application object means services are already registered,
        // while a new one clears both the class list and the cached instances.
        if (registeredFor === application) return
        registeredFor = application
        implementations.clear()
        instances.clear()
        ServiceInitializer.registerServices()
    }

    fun register(implementation: Class<*>) {
        implementations.add(implementation)
    }

    fun <T> get(type: Class<T>): T {
        ensureRegistered()
        // Example: for type Foo, a class whose @TargetClass names Foo wins over an earlier class
        // that merely implements Foo; if neither exists, an IllegalStateException is thrown.
        val implementation = implementations.firstOrNull { providedType(it) == type }
            ?: implementations.firstOrNull { type.isAssignableFrom(it) }
            ?: error("No service registered for ${type.name}")
        return type.cast(instanceOf(implementation))
    }

    inline fun <reified T> get(): T = get(T::class.java)

    fun <T> load(type: Class<T>): T = get(type)

    /** Every registered implementation of [type]. */
    fun <T> loadAll(type: Class<T>): List<T> {
        ensureRegistered()
        // Instances come from the same cache as get, so both return the same object for a given
        // class.
        return implementations.filter { type.isAssignableFrom(it) }.map { type.cast(instanceOf(it)) }
    }

    private fun instanceOf(implementation: Class<*>): Any =
        instances.getOrPut(implementation) { implementation.getDeclaredConstructor().newInstance() }

    private fun providedType(type: Class<*>): Class<*>? {
        return type.getAnnotation(TargetClass::class.java)?.value?.java
    }
}
