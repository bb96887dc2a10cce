package unnamed

/** What the user does on the multi-message page (MultiMessageEventParam). */
enum class OperateType
