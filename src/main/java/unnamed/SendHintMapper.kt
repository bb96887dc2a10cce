package unnamed

/**
 * 取机器人配置中的 sendHint 文本。
 */
object SendHintMapper : (Bot?) -> String? {
    /**
     * Null when either config or sendHint is null.
     */
    override fun invoke(bot: Bot?): String? = bot?.sendHint
}
