/*
 * Pairs a message data type with its items, exposed again as kind and items.
 */
package unnamed

data class MessageData(
    val type: MessageDataType,
    val data: List<Any>
) {
    val kind: MessageDataType get() = type
    val items: List<Any> get() = data
}
