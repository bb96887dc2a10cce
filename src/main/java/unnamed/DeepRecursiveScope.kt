/*
 * Declares the scope for deep-recursive functions: callRecursive recurses into this function or
 * another DeepRecursiveFunction, and a direct invoke is rejected at compile time.
 */
package unnamed

@SinceKotlin("1.7")
public abstract class DeepRecursiveScope<T, R> {

    public abstract suspend fun callRecursive(value: T): R

    public abstract suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(value: U): S

    /**
     * Shall not be called from this scope. Use [callRecursive] instead.
     */
    @Deprecated(
        message = "'invoke' should not be called from DeepRecursiveScope. " +
                "Use 'callRecursive' to do recursion in the heap instead of the call stack.",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("this.callRecursive(value)")
    )
    public operator fun DeepRecursiveFunction<*, *>.invoke(value: Any?): Nothing {
        // The error-level deprecation stops calls at compile time; a call that gets here anyway
        // always throws.
        throw UnsupportedOperationException(
            "Should not be called from DeepRecursiveScope")
    }
}
