package unnamed

/** The chat message a share preview is made of (the reply whose share action was tapped). */
typealias ShareMessage = ChatMessage

/** Where in the chat a share started: a reply's share icon, or the long-press menu. */
enum class ShareSource { Reply, Menu }
