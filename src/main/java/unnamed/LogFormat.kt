/*
 * Enumerates three format choices, PRETTY, DEBUG and NONE.
 */
package unnamed

enum class LogFormat {
    PRETTY, DEBUG, NONE
}
