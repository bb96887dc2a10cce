package unnamed

/** Marks an API that answers through a callback on the main thread. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class CallbackApi
