package unnamed

/**
 * RUNTIME retention keeps the annotation readable through reflection while the program runs.
 */
@Retention(AnnotationRetention.RUNTIME)
@qw0
internal annotation class RuntimeMarker
