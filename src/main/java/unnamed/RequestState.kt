/*
 * Gives each reply status its fixed wire integer, from 0 through 10; MessageStatus is the same
 * enum under the view model's name.
 */
package unnamed

/**
 * A reply's requestStatus on the wire. Look up by value, never by ordinal.
 */
enum class RequestState(val value: Int) {
    ON_REQUEST(0),
    SUCCESS(1),
    FAILED_TIMEOUT(2),
    FAILED_OTHER(3),
    SENSITIVE_WORDS(4),
    EXTENDING(5),
    EXTEND_SUCCESS(6),
    EXTEND_FAILED(7),
    ParseFileFailed(8),
    ParseFileEmpty(9),
    SummaryFileFailed(10),
}

/** The view model's name for a reply's state. */
typealias MessageStatus = RequestState
