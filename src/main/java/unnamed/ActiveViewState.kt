@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.NotCompleted as ViewState


object ActiveViewState : ViewState {
    /**
     * Single shared instance, so it prints as "Active" in logs.
     */
    override fun toString(): String {
        return "Active"
    }
}
