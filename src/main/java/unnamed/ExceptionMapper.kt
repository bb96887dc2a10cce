/*
 * Maps an exception class to a function that turns one throwable into another.
 */
package unnamed

abstract class ExceptionMapper {
    abstract fun getMapper(type: Class<out Throwable>):Function1<Throwable,Throwable>
}
