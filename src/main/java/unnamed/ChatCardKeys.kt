/*
 * Holds the string keys that name chat card types, as compile-time constants in the interface's
 * companion object.
 */
package unnamed

interface ChatCardKeys {
    companion object {
        const val chatButtonType = "chat_button"
        const val topicCreateType = "topic_create"
        const val npcCreateType = "npc_create"
        const val pushType = "push"
        const val npcCardType = "npc_card"
        const val npcOpinionCardType = "npc_opinion_card"
        const val chatSwitchType = "chat_switch"
    }
}
