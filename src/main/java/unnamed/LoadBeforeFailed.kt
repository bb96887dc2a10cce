/*
 * Single shared LoadFailure instance named "LoadBeforeFailed".
 */
package unnamed

object LoadBeforeFailed : LoadFailure("LoadBeforeFailed")
