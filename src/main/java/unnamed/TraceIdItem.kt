/*
 * Chat list entry carrying a trace id; it passes true to ChatListItem.
 */
package unnamed

data class TraceIdItem(val traceId: String = "") : ChatListItem(true)
