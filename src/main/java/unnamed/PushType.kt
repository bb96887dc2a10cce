/*
 * Push kinds, each with an integer code: BotPush is 1 and AppUpdate is 2.
 */
package unnamed

enum class PushType constructor(val code: Int) {

    BotPush(1),
    AppUpdate(2)

}
