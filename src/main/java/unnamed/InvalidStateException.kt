/*
 * Subtypes IllegalStateException, so handlers catching that type also catch this.
 */
package unnamed

class InvalidStateException(message: String) : IllegalStateException(message)
