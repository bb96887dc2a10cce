/*
 * A runtime exception type whose constructors pass the message and cause straight to
 * RuntimeException.
 */
package unnamed

class AppException : RuntimeException {
    constructor() : super()

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(message: String?) : super(message)

    constructor(cause: Throwable?) : super(cause)

}
