/*
 * Callback for state events, loading changes and errors tied to a chat item.
 */
package unnamed

interface StateListener {
    fun onEvent(event: StateEvent)

    fun onLoadingChanged(loading: Boolean)

    fun onError(item: ChatListItem)
}
