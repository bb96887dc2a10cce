package unnamed

/**
 * Action to take at a node while walking a tree.
 */
public enum class TraverseAction {
    CONTINUE, SKIP_SUBTREE, TERMINATE
}
