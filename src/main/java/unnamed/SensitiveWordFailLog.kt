/*
 * Supplies a fixed log line for handMessageReplyFailed each time it is invoked.
 */
package unnamed

internal object SensitiveWordFailLog : Function0<String> {
    override fun invoke(): String = "handMessageReplyFailed：敏感词失败"
}
