/*
 * The two kinds of account event a listener is told about: login and logout.
 */
package unnamed

/** The account events [AccountManager] sends its listeners. */
enum class NotifyType {
    Login,
    Logout,
}
