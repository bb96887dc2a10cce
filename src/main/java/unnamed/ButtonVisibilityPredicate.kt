/*
 * Computes a visibility flag from two nullable switches, a sender kind and a message id; a null
 * switch counts as false.
 */
package unnamed

/**
 * 两个开关都为 true 时返回 true；FileHelper 还要求 msgIdValue 不为 "0"。
 */
object ButtonVisibilityPredicate : (Boolean?, Boolean?, SenderKind?, String?) -> Boolean {
    override fun invoke(
        inputEnable: Boolean?,
        allowedFeedback: Boolean?,
        kind: SenderKind?,
        msgIdValue: String?
    ): Boolean {
        val base = inputEnable == true && allowedFeedback == true
        return when (kind) {
            // A null msgIdValue passes this check.
            SenderKind.FileHelper -> base && msgIdValue != "0"
            else -> base
        }
    }
}
