package unnamed

object ActiveViewState : ViewState {
    /**
     * Single shared instance, so it prints as "Active" in logs.
     */
    override fun toString(): String {
        return "Active"
    }
}
