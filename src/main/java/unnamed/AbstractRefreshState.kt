package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement as RefreshState

/**
 * Declares no members; concrete subclasses implement everything RefreshState requires.
 */
abstract class AbstractRefreshState : RefreshState {

}
