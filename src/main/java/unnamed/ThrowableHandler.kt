/*
 * Throwable callback type whose subclasses implement handle, which accepts null.
 */
package unnamed

abstract class ThrowableHandler : (Throwable) -> Unit {
    abstract fun handle(throwable: Throwable?)
}
