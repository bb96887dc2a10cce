package unnamed

/**
 * Declares no members; concrete subclasses implement everything RefreshState requires.
 */
abstract class AbstractRefreshState : RefreshState {

}
