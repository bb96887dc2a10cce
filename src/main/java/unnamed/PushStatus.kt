/*
 * Maps the two switch states to the server's integer code; SwitchState names the same enum.
 */
package unnamed

/** A push switch's state as the server keeps it (`status` of /v1/api/push/switch_status): 1 on. */
enum class PushStatus(val code: Int) {
    Open(1),
    Close(0)
}

typealias SwitchState = PushStatus
