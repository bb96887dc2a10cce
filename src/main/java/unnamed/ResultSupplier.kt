/*
 * Names a no-argument function returning T, so instances can be invoked like lambdas.
 */
package unnamed

interface ResultSupplier<T : Any?> : Function0<T>
