package unnamed

/**
 * A single shared instance that passes its own name to LoadFailure: loading the next page failed.
 */
object LoadAfterFailed : LoadFailure("LoadAfterFailed")
