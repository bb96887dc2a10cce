/*
 * Walks the thrown object's class and each superclass until one's canonical name matches the named
 * exception; throwUnchecked rethrows any throwable unchanged.
 */
package unnamed

/**
 * 判断异常的类型（沿父类链）是否为 com.intellij.openapi.progress.ProcessCanceledException
 */
fun Throwable.isProcessCanceled(): Boolean {
    var type: Class<*>? = this::class.java
    while (type != null) {
        if (type.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
        }
        type = type.superclass
    }
    return false
}

/**
 * 直接抛出传入的异常
 */
fun throwUnchecked(e: Throwable): RuntimeException = throw e
