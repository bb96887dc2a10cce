/*
 * Suppresses visibility errors so that Active can implement the coroutines library's internal
 * NotCompleted marker as a singleton.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.NotCompleted


object Active : NotCompleted {
    /**
     * Single shared instance, so it prints as "Active" in logs.
     */
    override fun toString(): String {
        return "Active"
    }
}
