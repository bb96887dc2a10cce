/*
 * Enumerates four date categories; no behaviour is attached here.
 */
package unnamed

enum class DateCategory {
    TODAY, YESTERDAY, SAME_WEEK, ORIGIN_DATE
}
