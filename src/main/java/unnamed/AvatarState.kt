/*
 * Lists the avatar's states; IDLE is the only one declared.
 */
package unnamed

/** The state an AvatarView shows ("avatarState"). */
enum class AvatarState {
    IDLE,
}
