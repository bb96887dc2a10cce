package unnamed

import kotlinx.coroutines.Job

fun <T> createCompletable(parent: Job? = null): Completable<T> {
    val d = CompletableImpl<T>(parent)
    return d
}

fun <T> completedWith(value: T): Completable<T> {
    val instance = createCompletable<T>()
    instance.complete(value)
    return instance
}

/**
 * A wrapped exception completes exceptionally; any other result is cast to T unchecked.
 */
fun <T> Completable<T>.completeWithResult(result: Any?): Boolean {
    val exception = ResultWrapper.exceptionOrNull(result)
    return if (exception == null) complete(result as T) else completeExceptionally(exception)
}
