/*
 * Maps each message kind to the string value that identifies it.
 */
package unnamed

enum class MessageType(val value: String) {
    TYPE_USER("user"),
    TYPE_AI("system"),
    TYPE_NEW_SESSION("new_chat"),
    TYPE_CARD("card")
}
