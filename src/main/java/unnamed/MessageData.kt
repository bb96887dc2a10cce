package unnamed

/**
 * Pairs a message type with its payload, whose elements are untyped.
 */
data class MessageData(
    val type: MessageType,
    val data: List<Any>
)
