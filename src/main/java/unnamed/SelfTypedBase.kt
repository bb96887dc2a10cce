package unnamed

 /**
  * The recursive bound makes combineWith and subtract take and return the implementing type.
  */
 abstract class SelfTypedBase<T : SelfTypedBase<T>> {
    abstract infix fun combineWith(other: T?): T

    abstract fun asFlow(): z62<out T>

    abstract fun subtract(other: T?): T?
}
