/*
 * Holds a do-nothing function that Java can call as a static method.
 */
package unnamed

object EmptyActions {
  @JvmStatic
  fun noOp() = Unit
}
